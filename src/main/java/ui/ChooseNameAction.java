/*
 * Handles deactivation of BuildPanel2's Build button. When a type is chosen and it has a civ, the
 * handler fills the shared NamingDialog with a title and a default name and then shows it.
 * Otherwise it dismisses a tutorial flag and sets the dialog's state to null directly, skipping
 * the naming step.
 */
package ui;

import app.config.Tile;
import app.game2.TutorialScenarios;
import app.math.MathUtil;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.ui6.Layouts;
import app.ui8.TableWidget;
import markup.Translations;
import unit.UnitType;

public final class ChooseNameAction extends Dropdown.ToggleAdapter {
	public final BuildPanel2 panel;

	public ChooseNameAction(BuildPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public final void onDeactivate() {
		final BuildPanel2 thisDialog = this.panel;
		if (thisDialog.selectedPart != null) {
			NamingDialog dialog = thisDialog.nameDialog;
			if (thisDialog.selectedPart.hasCiv) {
				// Same precedence as BuildPanel2.getCurrentItem: the selected tile first, then the
				// selected unit's tile.
				Tile variant = thisDialog.selectedItem != null ? thisDialog.selectedItem : thisDialog.selectedDesign.posComp.getTile();
				// An existing tile label is used as the default name; without one, the civ
				// generates a name from the tile.
				String name = variant.label != null
					? variant.label
					: thisDialog.selectedPart.civ.nameOf(variant);
				UnitType part = thisDialog.selectedPart;
				String param = Translations.translate(name);
				String title = Translations.translateFormat("ChooseANameForTheX[i18n]: Choose a name for the {0}", part.name);
				dialog.nameEditor.setText(title);
				TableWidget nameField = dialog.nameField;
				nameField.setText(param);
				int maxLength = param.length();
				// The limit is never below 16 and always fits the default name. A 20-character
				// name gives a limit of 20; a 5-character name gives 16.
				nameField.maxLength = 16 >= maxLength ? 16 : maxLength;
				nameField.updateLayout();
				Layouts.debugOverlay.show(dialog);
			} else {
				Overlays.dismissOne(TutorialScenarios.flag128, thisDialog.selectedPart);
				dialog.state.setValue(null);
			}
		}
	}
}
