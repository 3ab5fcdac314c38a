/*
 * Remove button handler that asks for confirmation and hands the answer to RemoveConfirmation.
 */
package app.editor3;

import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class RemoveNationAction extends Dropdown.ToggleAdapter {

    @Override
    public void onDeactivate() {
        // Button order matters: Remove is index 0, the only choice RemoveConfirmation acts on.
        ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("RemoveNation[i18n]: Remove Nation"), Translations.translate("RemoveNationConfirmETC[i18n]: Do you really want to remove the selected nation from the scenario?"), new RemoveConfirmation(this), new CharSequence[] {
            Translations.translate("Remove[i18n]: Remove"), Translations.translate("Cancel[i18n]: Cancel")
        });
    }

    public final ScenarioDetailsPanel panel;

    public RemoveNationAction(ScenarioDetailsPanel panel) {
        this.panel = panel;
    }

}
