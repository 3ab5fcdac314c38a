package app.account;

/**
 * Switches of the build flavor: which optional parts of the menus this build carries.
 */
public final class BuildFlavor {
    /**
     * Whether the multiplayer hub shows the manage panel; off in this build.
     */
    public static final boolean MANAGE_ENABLED = false;

    public static boolean isManageEnabled() {
        return MANAGE_ENABLED;
    }
}
