package settings;

import options.DebugOptions;

/**
 * Settings of the workbench, read through AppRegistry.SettingsAccess.
 */
public interface Settings {

    /** Debug switch of the cheat deals: on, they set values to nothing instead of the top. Off by default. */
    DebugOptions cheatOptions = new DebugOptions(false);

    /** True when the app runs on a desktop. */
    boolean isDesktop();

    /** True when the app's own onscreen keyboard can be chosen. */
    boolean isOnscreenKeyboardAvailable();

    /** True when the system's onscreen keyboard can be chosen. */
    boolean isSystemKeyboardAvailable();
}
