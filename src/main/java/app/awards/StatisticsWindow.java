/*
 * Statistics screen that keeps the model passed to setModel. On each draw it builds a stats panel
 * from that model and places it inside a titled text menu 400 wide.
 */
package app.awards;

import markup.Translations;
import ui.menu.TextMenu;
import app.settings.MapState;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;

public final class StatisticsWindow extends StatisticsScreenBase {
    public MapState model;

    public StatisticsWindow(Resolvers.Cache cache) {
        super(cache);
    }

    @Override
    public final void setModel(MapState model) {
        this.model = model;
    }

    @Override
    public final void draw(Widget widget, int x, int y) {
        // The panel and menu are rebuilt on every draw call from the current model, which is still
        // null if setModel has not been called.
        StatsPanel panel = new StatsPanel((StatsPanel.StatsPanelBase) resolve(StatsPanel.StatsPanelBase.TYPE), model);
        StyleParser theme;
        TextMenu dialog = new TextMenu(CommonUtils.createFourth(theme = resolveType(), theme), null, null, null);
        dialog.title = Translations.translate("Statistics[i18n]: Statistics");
        dialog.setContentView(Layouts.sizedBox(400, 0, panel));
        widget.drawSelf(dialog);
    }
}
