/*
 * Builds a dialog with a label naming the other nation, a dropdown of every diplomatic stance and
 * an OK button. The dropdown is preselected to the editor's selected nation's current stance
 * toward that nation. The OK button's listener, a ProtectorSwapAction, receives the dialog, the
 * dropdown, the editor, the other nation and the callback.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Dialog that sets the stance of the editor's selected nation toward another nation.
 */
public final class ConfigureRelationScreen extends BaseDialog {

    /**
     * Where the dialog was opened from.
     */
    public interface ConfigureRelationCallback {
    }

    public ConfigureRelationScreen(final ConfigureRelationCallback callback, final ScenarioEditor editor, final Unit other) {
        super(Translations.translate("Diplomacy[i18n]: Diplomacy"));
        final WeightedLinearLayout box = Layouts.verticalBoxWithGap(16);
        this.setContentView(Layouts.sized(400, 160, box));
        final Dropdown2 stanceChoice = new Dropdown2();
        for (int i = 0; i < DiplomaticStance.allStances.length; i++) {
            stanceChoice.addItem(DiplomaticStance.allStances[i].toString());
        }
        // Items were added in allStances order, so selecting by ordinal picks the right item only
        // while allStances[i].ordinal() equals i. A null selected region throws here.
        stanceChoice.setSelectedIndex(editor.getSelectedRegion().armor.getStance(other).ordinal());
        final ContainerWidget[] stanceRow = {
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(other.toString()))),
            stanceChoice
        };
        box.addLastChild(new Layouts.HorizontalSpannedBox(".-", stanceRow), false);
        box.addLastChild(Layouts.spacer(), true);
        final Dropdown okButton = new Dropdown(Translations.translate("OK[i18n]: OK"));
        okButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        // The cast throws ClassCastException unless callback is a
        // RelationsScreen.RelationEntry.StanceCallback, the kind RelationEntry passes in.
        okButton.listener = new ProtectorSwapAction(this, stanceChoice, editor, other, (RelationsScreen.RelationEntry.StanceCallback) callback);
        box.addLastChild(Layouts.alignRight(Layouts.sized(120, 0, okButton)), false);
    }

    /**
     * Closes the dialog.
     */
    public final void dismiss() {
        this.hide();
    }
}
