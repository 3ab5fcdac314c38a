/*
 * Draws a chart with one row per enabled matter and BAR_COUNT columns, each column sampling the
 * world history at an evenly spaced turn up to the current one. The constructor sizes the grid,
 * fixes its range to 0..3, adds the chart and a note, then fills it. updateChart clears and
 * rebuilds every row on each call.
 */
package app.ballot;

import app.ui8.TextBox;

import app.usage.Subject;

import app.grid.Grid;
import app.grid.Row;

import app.game.TurnSnapshot;

import ui.layout.Orientation;

import session.Workbench;

import app.save.World;

/** A small bar chart showing the market prices throughout the game. */
public final class MarketPanel extends app.layout2.WeightedLinearLayout {

    /**
     * There are fifty columns on high-density displays and twenty-five otherwise.
     */
    public static final int BAR_COUNT = ((app.files.PlatformHandle) app.runtime.AppRegistry.SystemAccess
            .getPlatformHandle()).isHighDensity() ? 50 : 25;

    public final app.model2.ValueNode chart;
    public final ai.AiHost game;

    public MarketPanel(ai.AiHost game) {
        super(Orientation.VERTICAL);
        this.game = game;

        Grid data = new Grid(BAR_COUNT, game.getWorld().getMaxMatterIndex());
        chart = new app.model2.ValueNode(data, null);
        data.minValue = 0;
        data.maxValue = 3;

        addLastChild(app.ui6.Layouts.sizedBox(0, 270, new app.ui2.ChartWidget(chart)), false);
        addLastChild(app.ui6.Layouts.spacer(), true);

        TextBox tradeInfo = new TextBox(markup.Translations.translate(
            "MarketTradeInfoETC[i18n]: Market prices are adjusted each turn. The market has a limited amount "
            + "of items available for purchase which depending on availability will result in higher and lower prices."),
            0xff989898, true);
        addLastChild(tradeInfo, false);
        addLastChild(app.ui6.Layouts.spacerHeight(2), false);

        updateChart();
    }

    /** Refreshes the chart rows from the unit-score history. */
    public final void updateChart() {
        World world = game.getWorld();
        app.model2.ValueNode node = chart;

        node.value.rows.clear();
        for (int r = 0; r < world.getMaxMatterIndex(); r++) {
            Subject m = world.getMatterAt(r);
            if (!m.enabled) {
                continue;
            } else {
                Row row = node.value.addRow();
                row.setLabel(m.toString());

                for (int c = 0; c < BAR_COUNT; c++) {
                    // Column c samples turn (c+1)*turn/BAR_COUNT, so with 25 bars at turn 100,
                    // column 0 reads turn 4 and the last column reads turn 100. Multiplying before
                    // dividing spreads small turn counts across the columns.
                    long turn = (c + 1) * world.defaultChannel.turn / BAR_COUNT;
                    TurnSnapshot t = world.history.findSnapshotAt(turn);
                    Integer count = null;
                    if (t != null) {
                        count = t.unitScores.get(m);
                    }

                    float score;
                    if (count != null) {
                        // A missing snapshot or score gives 0, and a score of 45 becomes 4.5 and
                        // is then capped at 3, the chart's fixed maximum.
                        score = count.intValue() / 10f;
                    } else {
                        score = 0;
                    }
                    if (score > 3) {
                        score = 3;
                    }
                    row.setNumber(c, score);
                }
            }
        }
    }
}
