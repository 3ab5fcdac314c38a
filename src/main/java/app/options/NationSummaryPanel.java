/*
 * Fills one RecordPicker with a nation's rank and score, or clears it when the standing is null.
 * The constructor starts the row empty, and showNation refills it for whichever standing it is
 * given.
 */
package app.options;

import ai.AiHost;

import app.format.DecimalFormatter;
import app.game.Standing;
import app.layout2.WeightedLinearLayout;
import app.store.StoreWarehouse;
import app.ui8.RecordPicker;
import app.util.CommonUtils;
import ui.layout.Orientation;

/**
 * A compact nation summary row showing rank and score.
 */
public final class NationSummaryPanel extends WeightedLinearLayout {
	public final RecordPicker summary;

	public NationSummaryPanel(AiHost screen, NationListPanel.NationListOwner listener) {
		super(Orientation.VERTICAL, 1);
		summary = new RecordPicker(screen, listener);
		addLastChild(summary, false);
		showNation(null);
	}

	public final void showNation(Standing nation) {
		boolean sel = nation != null && summary.canSelect(nation.nation);
		if (nation != null) {
			summary.bind(nation.nation, sel);
			String rank = CommonUtils.appendIntAndString(new StringBuilder(), nation.rank, ".");
			// A dead nation gets an X glyph before its score. The points are divided by 10000 with
			// integer division before formatting, so 1,234,567 becomes 123.
			String points = (nation.nation.isAlive() ? "" : StoreWarehouse.glyph('X') + " ") + DecimalFormatter.INSTANCE.format(nation.score.points / 10000, 1000L);
			// The third value is points times 100 divided by 1,000,000,000, computed in long
			// arithmetic. For example, 500,000,000 points gives 50.
			int started = (int)(nation.score.points * 100L / 1000000000L);
			summary.content.setTexts(rank, points, started);
		} else {
			summary.bind(null, summary.canSelect(null));
			summary.content.setTexts(null, null, 0);
		}
	}
}
