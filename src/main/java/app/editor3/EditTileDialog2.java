/*
 * Builds a dialog that renames one tile. A text field is prefilled with the tile's decoded label.
 * On Apply, the entered name is checked, encoded once and written to the tile at the same board
 * coordinates on every map of the scenario editor. Each map is then passed to applyToMap, after
 * which the editor refreshes and the dialog closes. Any exception on that path appears in an error
 * popup, and the dialog stays open.
 */
package app.editor3;

import app.config.Tile;
import app.editor.ScenarioEditor;
import app.widget2.Widget;
import app.error.ServerException;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.fieldtext.StringDecoder;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import markup.Translations;

public final class EditTileDialog2 extends BaseDialog {

  public EditTileDialog2(final ScenarioEditor editor, final Tile tile) {
    super(Translations.translate("EditTile[i18n]: Edit Tile"));

    final WeightedLinearLayout overallAxis = Layouts.verticalBoxWithGap(4);
    this.setContent(Layouts.sized(480, 310, overallAxis));

    final WeightedLinearLayout rowAxis = Layouts.verticalBoxWithGap(16);
    overallAxis.addLastChild(rowAxis, true);

    final TextArea textArea = new TextArea();
    // Labels are stored encoded, so the field shows the decoded form, and Apply encodes it back
    // with the same StringDecoder.
    textArea.setTextSafe(StringDecoder.decode(tile.label));
    final Widget[] row = new Widget[2];
    row[0] = Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Name[i18n]: Name"))));
    row[1] = textArea;
    final Layouts.HorizontalSpannedBox nameRow = new Layouts.HorizontalSpannedBox(".-", row);
    final TextArea textInput = textArea;
    rowAxis.addLastChild(nameRow, false);

    rowAxis.addLastChild(Layouts.spacer(), true);

    final String applyText = Translations.translate("Apply[i18n]: Apply");
    final Dropdown applyButton = new Dropdown(applyText);
    applyButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);

    applyButton.listener = new Dropdown.ToggleAdapter() {
      @Override
      public void onDeactivate() {
        try {
          // A null result skips the length check and goes to encode as is. With the limit, 24
          // characters pass and 25 throw, and the catch turns that into a popup before any map is
          // touched.
          final String newName = textInput.getTextOrNull();
          if (newName != null && newName.length() > 24) {
            throw new ServerException("Name is too long (max. 24 characters).");
          }

          // The coordinates come from the tile passed to the constructor, so tiles on the other
          // maps are matched by position, not by object.
          final short x = tile.position.x;
          final short y = tile.position.y;
          final String encodedName = StringDecoder.encode(newName);

          // The tile name is applied to every map of the scenario
          for (int i = 0; i < editor.getMapCount(); i++) {
            editor.getMapAt(i).board.tileAt(x, y).label = encodedName;
            editor.applyToMap(editor.getMapAt(i), false);
          }

          editor.refresh();
          EditTileDialog2.this.close();
        } catch (final Exception e) {
          ErrorDialogs.showErrorPopup(e, null);
        }
      }
    };

    overallAxis.addLastChild(Layouts.alignCenter(Layouts.sizedBox(120, 0, applyButton)), false);
  }
}
