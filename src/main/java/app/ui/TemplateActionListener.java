/*
 * Handles the template editor menu. Choice 0 (Apply) checks the form and disables Apply. It then
 * shows a wait dialog and sends the stop's key, extra and title through the template view, and
 * ApplyTemplateCallback finishes the request. Choice 1 (Delete) asks for confirmation and leaves
 * the work to DeleteConfirmListener.
 */
package app.ui;

import app.model.Stop;
import ui.menu.ChoiceMenu;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import markup.Translations;
import rpc.client.BubbleEditorView;

public final class TemplateActionListener implements ChoiceMenu.OnChoiceListener {

    public final TemplateEditorPage.TemplateEditorPanel panel;

    @Override
    public final void onChoose(int index) {
        final TemplateEditorPage.TemplateEditorPanel p = panel;
        switch (index) {
        case 0:
            try {
                final GameInfoPage.GameInfoDescriptor infoDescriptor =
                        (GameInfoPage.GameInfoDescriptor) p.infoPage.delegate;
                // Throws before anything changes when the name is missing, so Apply stays enabled
                // and only the error popup appears.
                final Stop stop = infoDescriptor.buildInfo();
                // Apply stays disabled while the request runs; ApplyTemplateCallback turns it back
                // on only on failure.
                p.view.setItemState(0, EnabledState.DISABLED);
                final StringBuilder drawText = new StringBuilder();
                drawText.append(Translations.translate("applying[i18n]: applying"));
                drawText.append("...");
                final ErrorDialogs.LabelPanel labelPanel = ErrorDialogs.showPleaseWait(drawText.toString(), false);
                ((BubbleEditorView) p.template.delegate).applyTextChange(
                        new ApplyTemplateCallback(this, labelPanel, stop), stop.key,
                        stop.extra, stop.title
                );
            } catch (Exception e) {
                ErrorDialogs.showErrorPopup(e, null);
            }
            break;
        case 1:
            // Option order matters: DeleteConfirmListener treats index 0 as Delete and every other
            // index as doing nothing.
            final CharSequence[] options = new CharSequence[] {
                    Translations.translate("Delete[i18n]: Delete"),
                    Translations.translate("Cancel[i18n]: Cancel")
            };
            final String removeShift = Translations.translate("ReallyDelete[i18n]: Really Delete");

            final String pre = Translations.translate(
                    "ReallyDeleteETC[i18n]: Do you really want to delete? This action cannot be undone!");
            // Shown as an inquiry with the short title and the warning text; the chosen index goes
            // to DeleteConfirmListener.onChoice.
            ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, removeShift, pre,
                    new DeleteConfirmListener(this), options);
            break;
        default:
            break;
        }
    }

    @Override
    public final void onAction() {
    }

    public TemplateActionListener(TemplateEditorPage.TemplateEditorPanel panel) {
        this.panel = panel;
    }
}
