/*
 * Handles the answer to the delete confirmation that TemplateActionListener shows. Choice 0
 * (Delete) builds the stop from the info page, shows a wait dialog and asks the template view to
 * clear the entry by the stop's key, and DeleteTemplateCallback finishes the work. Any other
 * choice, and cancel, do nothing.
 */
package app.ui;

import app.model.Stop;
import app.ui6.ErrorDialogs;
import markup.Translations;
import rpc.client.BubbleEditorView;

public final class DeleteConfirmListener implements ErrorDialogs.Callback {

    public final TemplateActionListener listener;

    @Override
    public final void onChoice(int index) {
        final TemplateActionListener f = listener;
        switch (index) {
        case 0:
            try {
                final GameInfoPage.GameInfoDescriptor infoDescriptor =
                        (GameInfoPage.GameInfoDescriptor) f.panel.infoPage.delegate;
                // buildInfo throws when the name is missing; the throw comes before the wait
                // dialog opens, so the catch only shows the popup.
                final Stop stop = infoDescriptor.buildInfo();
                final StringBuilder curve = new StringBuilder();
                curve.append(Translations.translate("deleting[i18n]: deleting"));
                curve.append("...");
                final ErrorDialogs.LabelPanel labelPanel = ErrorDialogs.showPleaseWait(curve.toString(), false);
                ((BubbleEditorView) f.panel.template.delegate).clearText(
                        new DeleteTemplateCallback(this, labelPanel, stop),
                        stop.key);
            } catch (Exception e) {
                ErrorDialogs.showErrorPopup(e, null);
            }
            break;
        // Index 1 is Cancel in the options array, so it lands here and nothing changes.
        default:
            break;
        }
    }

    @Override
    public final void onCancel() {
    }

    public DeleteConfirmListener(TemplateActionListener listener) {
        this.listener = listener;
    }

}
