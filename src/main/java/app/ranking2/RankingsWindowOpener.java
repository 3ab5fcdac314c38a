/*
 * Opens the rankings window. It resolves a RankingScreen through the cache and places it in a
 * fixed 450 by 600 cell. That cell becomes the content of a titled TextMenu with an exit button
 * layout.
 */
package app.ranking2;

import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import markup.Translations;
import ui.layout2.PanelButtonLayout;
import ui.menu.TextMenu;

/**
 * Rankings window opened from the multiplayer hub; the position is ignored and the parent draws
 * the menu itself.
 */
public final class RankingsWindowOpener extends LiveEloBasePresenter {
    public final TextMenu content;
    public final RankingScreen rankings;

    public RankingsWindowOpener(Cache cache) {
        super(cache);
        // The cast requires the cache to resolve TYPE to a RankingScreenBase.
        this.rankings = new RankingScreen((RankingScreen.RankingScreenBase) resolve(RankingScreen.RankingScreenBase.TYPE));
        StyleParser style = resolveType();
        // The exit button layout is built from the resolved style, passed twice.
        PanelButtonLayout exit = CommonUtils.createFourth(style, style);
        this.content = new TextMenu(exit, null, null, null);
        this.content.title = Translations.translate("Ranking[i18n]: Ranking");
        this.content.setContentView(Layouts.fixedWidthCell(450, 600, this.rankings));
    }

    @Override
    public final void draw(Widget parent, int x, int y) {
        // The x and y arguments are unused.
        parent.drawSelf(this.content);
    }
}
