package app.platform;

/**
 * What a host tells of the device it runs on.
 */
public interface PlatformInfo {

    /**
     * True on a tablet-sized screen: its shorter side at least 600 density-independent pixels.
     */
    boolean isLargeScreen();
}
