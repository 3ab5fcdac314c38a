/*
 * Builds the player-stats view on every draw call. A blank panel holding a loading text is given
 * to a StatisticsLoader together with the global game service. Loader.loadString then parses the
 * xui/map.json document with a VectorParseTask that feeds that loader. The same panel, padded and
 * placed in a scroller inside a 480 by 800 cell, becomes the content of a titled text menu that is
 * drawn into the given widget.
 */
package app.account3;

import app.daemon.ManagerSet;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.layout2.AlignedCell;
import app.loader.Loader;
import markup.Translations;
import ui.menu.TextMenu;
import app.menu3.PlainText;
import app.runtime.AppRegistry;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;
import vector.VectorParseTask;
import app.vfs.VfsNode;

public final class PlayerStatsScreen extends MembershipPage {

    public PlayerStatsScreen(Resolvers.Cache cache) {
        super(cache);
    }

    @Override
    public final void draw(Widget widget, int x, int y) {
        ManagerSet manager = SceneHost.SceneGlobals.gameService;
        AlignedCell blankPanel = Layouts.blankPanel();
        // The panel starts with this loading text and is the same panel the StatisticsLoader
        // receives.
        blankPanel.setChild(new PlainText(androidx.activity.result.ScreenHelpers.appendTranslation("loading[i18n]: loading", new StringBuilder(), "...")));
        StatisticsLoader statisticsLoader = new StatisticsLoader(manager, blankPanel);
        VfsNode documentAsset = AppRegistry.DocumentAccess.loadDocument("xui/map.json");
        // The same document node goes to the parse task and to loadString.
        Loader.loadString(new VectorParseTask(statisticsLoader, documentAsset), documentAsset, null);
        StyleParser style = resolveType();
        TextMenu textMenu = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
        textMenu.title = Translations.translate("PlayerStats[i18n]: Player Stats");
        StyleParser style2 = resolveType();
        // The panel is wrapped by padding, then the scroller, then the fixed-size cell, in that
        // order.
        textMenu.setContentView(Layouts.fixedWidthCell(480, 800,
                new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(style2, style2),
                        Layouts.withPadding4(6, 2, 0, 8, blankPanel))));
        widget.drawSelf(textMenu);
    }
}
