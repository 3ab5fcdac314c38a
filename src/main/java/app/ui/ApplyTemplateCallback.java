/*
 * Finishes the apply request that TemplateActionListener starts. On success it closes the wait
 * dialog. If the editor page has a listener, it also pushes the saved stop into the map info
 * panel. It then fires the menu's action. On failure it shows the error and turns the Apply item
 * back on so the user can retry.
 */
package app.ui;

import app.model.Stop;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;

public final class ApplyTemplateCallback extends VoidCallback.MainThreadVoidCallback {

    /**
     * The please-wait panel opened before the request was sent; both outcomes dismiss it before
     * doing anything else.
     */
    public final ErrorDialogs.LabelPanel panel;
    public final Stop stop;
    public final TemplateActionListener listener;

    public ApplyTemplateCallback(TemplateActionListener listener,
            ErrorDialogs.LabelPanel labelPanel, Stop stop) {
        this.listener = listener;
        this.panel = labelPanel;
        this.stop = stop;
    }

    @Override
    public final void dispatchSuccess() {
        panel.dismiss();
        final TemplateActionListener listener1 = listener;
        // Walks back from the action listener through the panel's adapter to the page-level
        // listener; the casts require the wiring TemplateEditorPage sets up and a MapLoadListener
        // as page listener.
        final TemplateEditorListenerAdapter listener2 = (TemplateEditorListenerAdapter) listener1.panel.listener;
        final TemplateEditorPage.TemplateEditorListener listener3 = listener2.owner.listener;
        if (listener3 != null) {
            final MapInfoPanel infoPanel = ((MapLoadListener) listener3).owner.panel;
            // The panel keeps the stop as well as displaying it, so later reads see the applied
            // values.
            infoPanel.stop = stop;
            ((MapInfoPanel.MapInfoType) infoPanel.delegate).showStop(stop);
        }
        listener1.panel.view.dispatchAction();
    }

    @Override
    public final void dispatchFailure(Exception e) {
        panel.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
        // Item 0 is Apply, which onChoose disabled before sending; re-enabling it here lets the
        // user try again.
        listener.panel.view.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
    }
}
