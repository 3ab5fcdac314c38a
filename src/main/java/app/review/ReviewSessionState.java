package app.review;

/**
 * Review prompt state kept in memory for the running process.
 */
public final class ReviewSessionState {
    public static boolean prompted;

    /**
     * Long.MIN_VALUE marks that no prompt has happened yet in this process.
     */
    public static long lastPromptTime = Long.MIN_VALUE;
}
