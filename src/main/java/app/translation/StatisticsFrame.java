/*
 * Statistics window: a titled text menu whose content is a 480 by 420 fling scroller around a
 * StatisticsView, with fillStatistics forwarded to that view's content delegate.
 */
package app.translation;

import app.lang.LocaleSession;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import app.util.CommonUtils;
import ui.menu.TextMenu;

public final class StatisticsFrame extends StatisticsPageBase {
    /**
     * Initialised after the super constructor, so resolve can use the cache, and before the
     * constructor body that wraps this view in the panel.
     */
    public final StatisticsView statisticsView = new StatisticsView((StatisticsView.StatisticsContentType) resolve(StatisticsView.StatisticsContentType.TYPE));
    public final TextMenu panel;

    @Override
    public final void fillStatistics(LocaleSession localeSession) {
        ((StatisticsView.StatisticsContentType) this.statisticsView.delegate).fillStatistics(localeSession);
    }

    @Override
    public final void draw(Widget widget, int i, int i2) {
        // The coordinates are ignored; the widget draws the whole panel.
        widget.drawSelf(this.panel);
    }

    public StatisticsFrame(Resolvers.Cache cache) {
        super(cache);
        this.panel = new TextMenu(CommonUtils.createFourth(resolveType(), resolveType()), null, null, null);
        this.panel.title = Translations.translate("Statistics[i18n]: Statistics");
        this.panel.setContentView(Layouts.sized(480, 420, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(resolveType(), resolveType()), this.statisticsView)));
    }
}
