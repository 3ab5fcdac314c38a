/*
 * Builds the Add Player dialog: a Nation dropdown of the map's nations that the current world does
 * not own yet, and a highlighted Add button handled by AddPlayerAction. Each nation shows a 20x20
 * glyph icon from its primary handle. The dropdown and availableIds get one entry per offered
 * nation in the same order, so a dropdown index picks the matching nation.
 */
package app.editor3;

import app.decor.AlignedWrapper;
import app.decor.SizedWrapper;
import app.editor.ScenarioEditor;
import app.font2.FontFactory;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.model3.Group;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class AddPlayerDialog
	extends BaseDialog {
	public AddPlayerDialog(PlayerSource source, ScenarioEditor editor) {
		super(Translations.translate("AddPlayer[i18n]: Add Player"));
		WeightedLinearLayout box = Layouts.verticalBoxWithGap(16);
		setContentView(Layouts.sized(480, 280, box));
		Dropdown2 playerList = new Dropdown2(editor.getMap().lastNationIndex() + 1);
		ObjectList<Group> availableIds = new ObjectList<Group>(editor.getMap().lastNationIndex() + 1, 0);
		for (int index = 0; index < editor.getMap().lastNationIndex(); index += 1) {
			Group nation = editor.getMap().getNationAt(index);
			// Owned nations are skipped, so dropdown positions need not match the map's nation
			// indices; only availableIds links them back.
			if (!editor.getWorld().isOwned(nation)) {
				String label = nation.toString();
				AlignedWrapper glyph = FontFactory.createCentered(editor.state.config.getNationInfo(nation).primary);
				SizedWrapper icon = new SizedWrapper(20, 20, glyph);
				playerList.addItemWithIcons(label, icon, icon);
				availableIds.add(nation);
			}
		}
		playerList.setSelectedIndex(0);
		ContainerWidget[] nationRow = new ContainerWidget[] {
			Layouts.sized(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Nation[i18n]: Nation")))),
			playerList
		};
		box.addLastChild(new Layouts.HorizontalSpannedBox(".-", nationRow), false);
		box.addLastChild(Layouts.spacer(), true);
		Dropdown addButton = new Dropdown(Translations.translate("Add[i18n]: Add"));
		addButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
		addButton.listener = new AddPlayerAction(this, playerList, availableIds, editor, source);
		box.addLastChild(Layouts.alignRight(Layouts.sized(120, 0, addButton)), false);
	}

	/**
	 * Has no methods; AddPlayerAction casts it to PlayerSourceImpl to reach the host.
	 */
	public interface PlayerSource {
	}
}
