/*
 * Settings sub-screen whose only content is a ReleaseHistoryView added to the layout.
 */
package app.gamesetup;

import app.menu.MenuScreen.Screen;
import app.scroll.SplitStackLayout;
import apidoc.ReleaseHistoryView;

public final class HistoryMenu
    extends Screen
{
    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        {
            ReleaseHistoryView rhp = new ReleaseHistoryView();

            cs.addChildWithFlags(rhp, false, true, true);
        }

        // Returns false, unlike the top-level menus here, which return true; the caller on the
        // Screen side decides what the value means.
        return false;
    }

    public HistoryMenu(SettingsMenu par)
    {
        super("History[i18n]: History", par);
    }

}
