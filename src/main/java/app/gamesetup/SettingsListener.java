/*
 * The AccountPanel.Listener that SettingsMenu attaches to its account panel.
 */
package app.gamesetup;

import app.account.AccountPanel;

public final class SettingsListener
    implements AccountPanel.Listener
{
}
