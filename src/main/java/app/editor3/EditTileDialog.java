/*
 * Lets the user set a tile's town count to either the full count from its town info or half of it,
 * showing the choice only when that info's health differs from its count. Apply writes the count,
 * reapplies the current scenario's map in the editor and refreshes; without the dropdown it only
 * closes the dialog.
 */
package app.editor3;

import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.editor.ScenarioEditor;
import app.config.Tile;
import app.layout2.WeightedLinearLayout;
import app.ui9.EnabledState;
import markup.Translations;

public final class EditTileDialog extends BaseDialog {

    public EditTileDialog(final ScenarioEditor editor, final Tile tile) {
        super(Translations.translate("EditTile[i18n]: Edit Tile"));

        final WeightedLinearLayout root = Layouts.verticalBoxWithGap(4);
        this.setContentView(Layouts.sized(480, 310, root));

        final WeightedLinearLayout left = Layouts.verticalBoxWithGap(16);
        root.addLastChild(left, true);

        Dropdown2 amountField = null;

        // The row is skipped when there is no town info or when its health equals its count.
        if (tile.getTownInfo() != null && tile.getTownInfo().health != tile.getTownInfo().count) {
            amountField = new Dropdown2(4);
            amountField.addItemWithIcons("100%", null, null);
            amountField.addItemWithIcons("50%", null, null);
            // 100% is preselected only when the current count equals the full info count; any
            // other count, not just an exact half, shows 50%.
            amountField.setSelectedIndex(tile.town.count == tile.getTownInfo().count ? 0 : 1);
            ContainerWidget[] amountRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Amount[i18n]: Amount")))),
                Layouts.alignRight(amountField)
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", amountRow), false);
        }

        left.addLastChild(Layouts.spacer(), true);
        Dropdown applyButton = new Dropdown(Translations.translate("Apply[i18n]: Apply"));
        applyButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        final Dropdown2 amountChoice = amountField;
        applyButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                try {
                    if (amountChoice == null) {
                       EditTileDialog.this.hide();
                       return;
                    }

                    final int selIndex = amountChoice.selectedIndex;
                    // Item 1 halves the count with integer division, so a count of 7 becomes 3.
                    final int amount = selIndex == 0 ? tile.getTownInfo().count : tile.getTownInfo().count / 2;
                    tile.town.count = amount;
                    // The map of the scenario at editor.currentIndex is passed to applyToMap
                    // before refresh runs.
                    editor.applyToMap(editor.state.getScenario(editor.currentIndex).map, false);
                    editor.refresh();
                    EditTileDialog.this.hide();
                } catch (Exception exception) {
                    ErrorDialogs.showErrorPopup(exception, null);
                }
            }
        };
        root.addLastChild(Layouts.alignCenter(Layouts.sizedBox(120, 0, applyButton)), false);
    }

}
