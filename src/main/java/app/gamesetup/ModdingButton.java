/*
 * Maps-and-modding menu entry that, when activated, passes its owning MapsAndModdingMenu to a new
 * ModdingMenu and opens it.
 */
package app.gamesetup;

import app.menu.MenuScreen.Screen;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;

public final class ModdingButton
    extends MenuEntry
{
    public final MapsAndModdingMenu owner;

    @Override
    public final void activate(
        Dropdown fb
    )
    {
        // A fresh ModdingMenu is created on each activation.
        ModdingMenu fp = new ModdingMenu(owner);

        owner.openScreen(fp);
    }

    public ModdingButton(
        MapsAndModdingMenu fp
    )
    {
        super(false, "Modding[i18n]: Modding", -11776, Screen.moddingIcon);

        owner = fp;
    }

}
