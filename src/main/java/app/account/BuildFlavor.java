package app.account;

/**
 * Switches of the build flavor: which optional parts of the menus this build carries.
 */
public final class BuildFlavor {
    /**
     * Whether the multiplayer hub carries the manage panel, the admin button that the moderator
     * guide names; on in this build.
     */
    public static final boolean MANAGE_ENABLED = true;

    public static boolean isManageEnabled() {
        return MANAGE_ENABLED;
    }
}
