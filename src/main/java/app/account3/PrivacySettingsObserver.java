/*
 * Settings dialog hook that only stores a reference to its owning SettingsDialog.
 */
package app.account3;

public final class PrivacySettingsObserver
    implements SettingsDialog.SettingsDialogBase.SettingsDialogHook
{
    public final SettingsDialog owner;
    public PrivacySettingsObserver(SettingsDialog owner)
    {
        this.owner = owner;
    }
}
