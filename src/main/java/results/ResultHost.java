package results;

/**
 * The game a result page reports on.
 */
public interface ResultHost {
}
