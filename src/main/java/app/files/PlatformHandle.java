package app.files;

/**
 * What the running platform can afford and how it stands: detail and exactness of the work, room
 * on screen, whether the app is in front and whether the start delay is skipped.
 */
public interface PlatformHandle {

    /** True where charts and histories may be sampled finely. */
    boolean isHighDetail();

    /** True where the computer players may take the exact but slower way. */
    boolean isStrict();

    /** True where the screen has room for twice the bars of a chart. */
    boolean isHighDensity();

    /** True while the app is in front of the user. */
    boolean isActive();

    /** True where the loader starts at once, without the start delay. */
    boolean skipsDelay();

    /** True where downloads take the server's chunk size and pace as they are. */
    boolean isLimited();
}
