/*
 * Settings sub-screen whose only content is an ApiDocPanel; like HistoryMenu, it returns false
 * from buildContent.
 */
package app.gamesetup;

import app.menu.MenuScreen.Screen;
import app.scroll.SplitStackLayout;
import apidoc.ApiDocPanel;

public final class SystemMenu
    extends Screen
{
    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        {
            ApiDocPanel rhp = new ApiDocPanel();

            cs.addChildWithFlags(rhp, false, true, true);
        }

        return false;
    }

    public SystemMenu(SettingsMenu par)
    {
        super("System[i18n]: System", par);
    }

}
