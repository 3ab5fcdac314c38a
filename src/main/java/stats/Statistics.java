package stats;

/**
 * Usage statistics the workbench keeps about its run.
 */
public interface Statistics {
}
