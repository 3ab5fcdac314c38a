/*
 * Builds a titled dialog with an editing area above a single OK button, whose SubmitNameAction
 * receives this dialog and the listener.
 */
package ui;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui6.Layouts;
import app.ui8.ScrollFrame;
import app.ui8.HighlightWidget;
import app.ui8.TableWidget;
import markup.Translations;

// === NAMING DIALOG ===
public final class NamingDialog extends BaseDialog {
    public final TextBox nameEditor;
    public final TableWidget nameField;
    public final TranslationPanelState state;

    public NamingDialog(AiHost context, TranslationPanelState listener) {
        super(context, listener, Translations.translate("Naming[i18n]: Naming"));
        this.state = listener;
        // Content nests as follows: the outer vertical box holds a TreeView around a field group.
        // The field group holds the TextBox, then a ScrollFrame titled with the translated Name
        // label that contains the TableWidget.
        WeightedLinearLayout outerLayout = Layouts.verticalBox();
        this.setContent(outerLayout);
        WeightedLinearLayout fieldGroup = Layouts.verticalBox();
        outerLayout.addChild(new TreeView(fieldGroup), true);
        this.nameEditor = new TextBox();
        fieldGroup.addChild(this.nameEditor, true);
        WeightedLinearLayout labelGroup = Layouts.verticalBox();
        fieldGroup.addChild(new ScrollFrame(labelGroup, Translations.translate("Name[i18n]: Name")), false);
        this.nameField = new TableWidget();
        labelGroup.addChild(this.nameField, false);
        WeightedLinearLayout buttonRow = Layouts.horizontalBox();
        // The button row is added to the outer box after the TreeView.
        outerLayout.addChild(buttonRow, false);
        // Held as a Dropdown so its listener field can be set directly.
        Dropdown button = new HighlightWidget(Translations.translate("OK[i18n]: OK"), null, true);
        button.listener = new SubmitNameAction(this, listener);
        buttonRow.addChild(button, true);
    }

    /**
     * Listener type for this dialog: a BaseDialog marker that also accepts a text value through
     * setValue.
     */
    public interface TranslationPanelState extends BaseDialog.Marker {
        void setValue(String text);
    }
}
