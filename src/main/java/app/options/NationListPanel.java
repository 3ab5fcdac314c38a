package app.options;

import ai.AiHost;

import app.game.Objective;
import app.game.Ranking;
import app.game.Standing;
import app.layout2.WeightedLinearLayout;
import app.store2.ObjectList;
import app.ui8.AdvanceLabel;
import app.ui8.RecordPicker;
import ui.layout.Orientation;

/**
 * Nations panel in the status sidebar: one summary row per nation in ranking order,
 * with a header row before each alliance when the world has alliances.
 */
public final class NationListPanel extends WeightedLinearLayout {
	public final AiHost parent3;
	public final NationListOwner owner;
	public final ObjectList<NationSummaryPanel> nationRows;
	public final ObjectList<AdvanceLabel> headerRows;
	/**
	 * Created once and refreshed on each rebuild.
	 */
	public final Ranking nationModel;

	public NationListPanel(AiHost parent, NationListOwner listener) {
		// The layout capacity and both row pools are sized by the nation count at construction.
		super(Orientation.VERTICAL, parent.getWorld().getNationCount());
		owner = listener;
		parent3 = parent;
		nationModel = Ranking.create(null);
		nationRows = new ObjectList<>(parent.getWorld().getNationCount(), 0);
		headerRows = new ObjectList<>(parent.getWorld().getNationCount(), 0);
		rebuildRows();
	}

	/**
	 * Rebuild the row layout to match the current nation ranking.
	 */
	public final void rebuildRows() {
		AiHost p = parent3;
		Objective goal = p.getWorld().observer;
		nationModel.update(goal);
		// Rows are cached in the pools and re-added in ranking order, so row widgets are reused
		// across rebuilds.
		removeAllChildren();
		// Each pool grows or shrinks to the standing count. There are never more alliance headers
		// than standings, so headerRows can share the size.
		while (nationRows.size < nationModel.standingCount) {
			nationRows.add(new NationSummaryPanel(p, owner));
			headerRows.add(new AdvanceLabel(p));
		}
		while (nationRows.size > nationModel.standingCount) {
			nationRows.removeIndex(nationRows.size - 1);
			headerRows.removeIndex(headerRows.size - 1);
		}
		// i walks standings, j takes header rows and k takes nation rows, each from its own pool.
		for (int i = 0, j = 0, k = 0; i < nationModel.standingCount; i++) {
			Standing standing = nationModel.getStanding(i);
			// A header starts each run of consecutive standings with the same alliance. Non-allied
			// nations get a header with a null alliance.
			if (p.getWorld().getAllianceCount() > 0 &&
				(i == 0 || nationModel.getStanding(i - 1).nation.group != standing.nation.group)) {
				AdvanceLabel tl = headerRows.get(j++);
				if (standing.nation.group != null) {
					tl.setAdvance(standing.nation.group);
				} else {
					tl.setAdvance(null);
				}
				addLastChild(tl, false);
			}
			NationSummaryPanel wi = nationRows.get(k++);
			wi.showNation(standing);
			addLastChild(wi, false);
		}
	}

	/**
	 * Listener passed on to each nation row's record picker.
	 */
	public interface NationListOwner extends RecordPicker.RecordPickerListener {}
}
