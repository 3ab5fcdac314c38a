package app.diplomacy2;

/**
 * Told when the research dialog has run, so the panels that show research can refresh.
 */
public interface ResearchCallback {
    void run();
}
