package settings;

/**
 * Settings of the workbench, read through AppRegistry.SettingsAccess.
 */
public interface Settings {

    /** True when the app runs on a desktop. */
    boolean isDesktop();

    /** True when the app's own onscreen keyboard can be chosen. */
    boolean isOnscreenKeyboardAvailable();

    /** True when the system's onscreen keyboard can be chosen. */
    boolean isSystemKeyboardAvailable();
}
