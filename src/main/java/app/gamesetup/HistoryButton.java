/*
 * Settings menu entry that, when activated, builds a fresh HistoryMenu under its owning
 * SettingsMenu and opens it.
 */
package app.gamesetup;

import app.menu.MenuScreen.Screen;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;

public final class HistoryButton
    extends MenuEntry
{
    public final SettingsMenu owner;

    @Override
    public final void activate(
        Dropdown fb
    )
    {
        // A new HistoryMenu is made on every activation, so no screen instance carries over
        // between openings.
        HistoryMenu fp = new HistoryMenu(owner);

        owner.openScreen(fp);
    }

    public HistoryButton(
        SettingsMenu fp
    )
    {
        super(false, "History[i18n]: History", -16728090, Screen.historyIcon);

        owner = fp;
    }

}
