/*
 * Completes the delete request. On success it closes the wait dialog and, when the editor page has
 * a listener, removes the toolbar's button row from its container. It then fires the editor menu
 * action. On failure it closes the dialog and shows the error.
 */
package app.ui;

import app.ui.ToolbarSection.ToolbarPanel.ToolbarCallback;
import app.model.Stop;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;

public final class DeleteTemplateCallback extends VoidCallback.MainThreadVoidCallback {

    public final ErrorDialogs.LabelPanel panel;
    /**
     * Leads back to the TemplateActionListener and, through it, to the editor panel whose menu and
     * listener chain are used on success.
     */
    public final DeleteConfirmListener listener;

    public DeleteTemplateCallback(DeleteConfirmListener listener,
            ErrorDialogs.LabelPanel labelPanel, Stop stop) {
        this.listener = listener;
        this.panel = labelPanel;
    }

    @Override
    public final void dispatchSuccess() {
        panel.dismiss();
        final DeleteConfirmListener listener1 = listener;
        final TemplateEditorListenerAdapter listener2 = (TemplateEditorListenerAdapter) listener1.listener.panel.listener;
        final TemplateEditorPage.TemplateEditorListener listener3 = listener2.owner.listener;
        // Without a page listener there is no toolbar to update, but the menu action below still
        // runs.
        if (listener3 != null) {
            final ToolbarCallback callback = ((MapLoadListener) listener3).owner;
            callback.owner.container.removeChild(callback.buttons);
        }
        listener1.listener.panel.view.dispatchAction();
    }

    @Override
    public final void dispatchFailure(Exception e) {
        panel.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

}
