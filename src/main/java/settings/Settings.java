package settings;

/**
 * Settings of the workbench, read through AppRegistry.SettingsAccess.
 */
public interface Settings {
}
