/*
 * Shows the editor config's nations in a selectable list with 32x32 icons, with Add, Modify, Up,
 * Down and Remove buttons under it. The selection listener enables each button according to where
 * the selection sits. Each action works through the ScenarioEditor or a NationConfigDialog and
 * then calls refreshList. refreshList rebuilds the list in config order, so a list index equals
 * the index passed to config.getNationAt, and it disables the four selection-dependent buttons.
 * Add is never disabled by this code.
 */
package app.editor3;

import app.decor.AlignedWrapper;
import app.decor.SizedWrapper;
import app.editor.ScenarioEditor;
import app.font2.FontFactory;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TabGroup;
import app.model3.Group;
import app.page.MapData;
import app.scroll.FlingScroller;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class NationsDialog
	extends BaseDialog {
	public final ScenarioEditor game;
	public final TabGroup nationList;
	/**
	 * The selection-dependent buttons are fields so both the listener and refreshList can change
	 * their state.
	 */
	public final Dropdown modifyButton;
	public final Dropdown upButton;
	public final Dropdown downButton;
	public final Dropdown removeButton;

	public NationsDialog(final ScenarioEditor editor) {
		super(Translations.translate("Nations[i18n]: Nations"));
		game = editor;
		WeightedLinearLayout box = Layouts.verticalBoxWithGap(16);
		setContentView(Layouts.sized(480, 400, box));
		nationList = new TabGroup(50);
		nationList.listener = new TabGroup.SelectionListener() {
			@Override
			public final void onSelectionChanged() {
				int selected = nationList.getSelectedIndex();
				EnabledState modifyState;
				if (selected >= 0) {
					modifyState = EnabledState.ENABLED;
				} else {
					modifyState = EnabledState.DISABLED;
				}
				modifyButton.setEnabledState(modifyState);
				EnabledState upState;
				// Up is disabled with no selection or on the first row, which cannot move higher.
				if (selected < 0 || selected <= 0) {
					upState = EnabledState.DISABLED;
				} else {
					upState = EnabledState.ENABLED;
				}
				upButton.setEnabledState(upState);
				EnabledState downState;
				// Down is disabled with no selection or on the last row; with 5 rows, index 4
				// disables it and index 3 enables it.
				if (selected < 0 || selected >= (nationList.adapter.children.size - 1)) {
					downState = EnabledState.DISABLED;
				} else {
					downState = EnabledState.ENABLED;
				}
				downButton.setEnabledState(downState);
				EnabledState removeState;
				if (selected >= 0) {
					removeState = EnabledState.ENABLED;
				} else {
					removeState = EnabledState.DISABLED;
				}
				removeButton.setEnabledState(removeState);
			}
		};
		box.addLastChild(new FlingScroller(Boolean.FALSE, nationList), true);
		String addLabel = (Translations.translate("Add[i18n]: Add")) + "...";
		Dropdown addButton = new Dropdown(addLabel);
		addButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				// Unlike Modify, this passes a null nation to the config dialog; saving rebuilds
				// the list.
				NationConfigDialog dialog = new NationConfigDialog(new NationConfigDialog.SaveListener() {
					@Override
					public final void onSaved() {
						refreshList();
					}
				}, editor, null);
				Layouts.debugOverlay.show(dialog);
			}
		};
		String modifyLabel = Translations.translate("Modify[i18n]: Modify");
		modifyButton = new Dropdown(modifyLabel);
		modifyButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				int selected = nationList.getSelectedIndex();
				// The list index is usable as a config index because refreshList adds rows in
				// config order.
				Group nation = editor.state.config.getNationAt(selected);
				NationConfigDialog dialog = new NationConfigDialog(new NationConfigDialog.SaveListener() {
					@Override
					public final void onSaved() {
						refreshList();
					}
				}, editor, nation);
				Layouts.debugOverlay.show(dialog);
			}
		};
		String upLabel = Translations.translate("Up[i18n]: Up");
		upButton = new Dropdown(upLabel);
		upButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				int selected = nationList.getSelectedIndex();
				Group nation = editor.state.config.getNationAt(selected);
				boolean moveUp = true;
				// The refreshList after the move leaves the selection-dependent buttons disabled
				// until the listener reports a new selection.
				editor.moveNation(nation, moveUp);
				refreshList();
			}
		};
		String downLabel = Translations.translate("Down[i18n]: Down");
		downButton = new Dropdown(downLabel);
		downButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				int selected = nationList.getSelectedIndex();
				Group nation = editor.state.config.getNationAt(selected);
				boolean moveUp = false;
				editor.moveNation(nation, moveUp);
				refreshList();
			}
		};
		String removeLabel = Translations.translate("Remove[i18n]: Remove");
		removeButton = new Dropdown(removeLabel);
		removeButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				// Any exception from the lookup or the removal is shown in a popup and refreshList
				// is skipped, so the list keeps its rows.
				try {
					int selected = nationList.getSelectedIndex();
					Group nation = editor.state.config.getNationAt(selected);
					editor.removeNation(nation);
					refreshList();
				} catch (Exception e) {
					ErrorDialogs.showErrorPopup(e, null);
				}
			}
		};
		ContainerWidget[] buttons = new ContainerWidget[] {
			addButton,
			modifyButton,
			upButton,
			downButton,
			removeButton
		};
		Layouts.HorizontalSpannedBox buttonRow = new Layouts.HorizontalSpannedBox("-----", buttons);
		box.addLastChild(buttonRow, false);
		// The first fill runs last because refreshList sets the state of all four selection
		// buttons, which must exist by then.
		refreshList();
	}

	/**
	 * Clears and refills the list from config nations 0 up to lastNationIndex() exclusive, then
	 * disables Modify, Up, Down and Remove until the listener reports a new selection.
	 */
	public final void refreshList() {
		nationList.clearItems();
		for (int index = 0; index < game.state.config.lastNationIndex(); index += 1) {
			MapData gameState = game.state;
			Group nation = gameState.config.getNationAt(index);
			Group.GroupHandles handles = gameState.config.getNationInfo(nation);
			String text = nation.toString();
			AlignedWrapper glyph = FontFactory.createCentered(handles.primary);
			int size = 32;
			SizedWrapper icon = new SizedWrapper(size, size, glyph);
			nationList.addItem(text, icon, null);
		}
		EnabledState modifyState = EnabledState.DISABLED;
		modifyButton.setEnabledState(modifyState);
		EnabledState upState = EnabledState.DISABLED;
		upButton.setEnabledState(upState);
		EnabledState downState = EnabledState.DISABLED;
		downButton.setEnabledState(downState);
		EnabledState removeState = EnabledState.DISABLED;
		removeButton.setEnabledState(removeState);
	}
}
