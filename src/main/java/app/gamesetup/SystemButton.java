/*
 * Settings menu entry that, each time it is activated, opens a new SystemMenu with the owning
 * SettingsMenu as the constructor argument.
 */
package app.gamesetup;

import app.menu.MenuScreen.Screen;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;

public final class SystemButton
    extends MenuEntry
{
    public final SettingsMenu owner;

    @Override
    public final void activate(
        Dropdown fb
    )
    {
        SystemMenu fp = new SystemMenu(owner);

        owner.openScreen(fp);
    }

    public SystemButton(
        SettingsMenu fp
    )
    {
        super(false, "System[i18n]: System", -16728090, Screen.systemIcon);

        owner = fp;
    }

}
