/*
 * Shows the victory rankings in a titled dialog. draw resolves a page through
 * RankingsScreenType.TYPE and wraps it in a RankingsScreen bound to the global game service. The
 * rankings go into a fling scroller inside a grid cell of 20 and 640, and the dialog is drawn on
 * the given widget.
 */
package app.awards;

import app.daemon.ManagerSet;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

public final class VictoriesScreen extends MessagePanelBase
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(Widget screen, int mx, int my)
    {
        ManagerSet manager = SceneHost.SceneGlobals.gameService;

        // Holder widget for the rankings
        RankingsScreen awardsScreen = new RankingsScreen((RankingsScreen.RankingsScreenType)this.resolve(RankingsScreen.RankingsScreenType.TYPE), manager);

        StyleParser decorator = this.resolveType();
        TextMenu dialog = new TextMenu(CommonUtils.createFourth(decorator, decorator), null, null, null);

        dialog.title = Translations.translate("Victories[i18n]: Victories");

        StyleParser scrollStyle = this.resolveType();
        FlingScroller scroller =
                new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollStyle, scrollStyle), awardsScreen);
        dialog.setContentView(Layouts.gridCell(20, 640, scroller));

        screen.drawSelf(dialog);
    }

    public VictoriesScreen(Cache parent)
    {
        super(parent);
    }
}
