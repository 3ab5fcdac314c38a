/*
 * Fills the vote chart with translated nation names whenever the vote choice changes: short names
 * for index 0 and long names for any other index. It then enables the vote button; with no
 * selection, it does nothing.
 */
package app.diplomacy2;

import ai.AiHost;
import app.markup2.ListFormatter;
import app.markup2.ListItem;
import app.menu3.Dropdown2;
import app.menu3.LinkButton;
import app.model3.NameTable.NationInfo;
import app.save.World;
import app.store2.ObjectList;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import markup.Translations;

public final class YayAction implements Dropdown2.DropdownListener {
	public final GameLeaderPanel panel;
	public final AiHost host;
	public YayAction(final GameLeaderPanel panel, final AiHost host) {
		this.panel = panel;
		this.host = host;
	}
	@Override public final void onChange() {
		final GameLeaderPanel panel = this.panel;
		if (panel.voteSelect.selectedIndex < 0)
			return;
		final NationInfo info = ((World)host.getWorld()).board.nameTable.info;
		panel.voteChart.setVisibility(VisibilityState.VISIBLE);
			final LinkButton button = panel.voteChart;
			// Cleared and re-marked before refilling, so entries from a previous choice never
			// remain.
			final ListFormatter list = (ListFormatter)button.target.get(0);
			list.items.clear();
			list.applyMarkers();
			if (panel.voteSelect.selectedIndex == 0) {
				// Each name is appended at the end of the list, and markers are reapplied after
				// every insert.
				for(int i=0;i<info.shortNames.length;i++) {
					final ListFormatter formatter = (ListFormatter)button.target.get(0);
					final ListItem item = ListItem.fromText(Translations.translate(info.shortNames[i]));
					final ObjectList items = formatter.items;
					items.insert(items.size, item);
					formatter.applyMarkers();
				}
			}
			else {
				for(int i=0;i<info.longNames.length;i++) {
					final ListFormatter formatter = (ListFormatter)button.target.get(0);
					final ListItem item = ListItem.fromText(Translations.translate(info.longNames[i]));
					final ObjectList items = formatter.items;
					items.insert(items.size, item);
					formatter.applyMarkers();
				}
			}
		// Enabled only after a choice has filled the chart, because the early return skips this
		// line.
		panel.voteButton.setEnabledState(EnabledState.ENABLED);
	}
}
