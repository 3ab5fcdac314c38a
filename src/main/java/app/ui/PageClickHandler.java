/*
 * Reacts to a form change on the event settings screen by highlighting item 0 of the event editor
 * menu, which it reaches through the screen's state holder.
 */
package app.ui;

import app.ui9.EnabledState;

public final class PageClickHandler implements EventSettingsScreen.ScreenModel.ScreenState {

    public final EventSettingsScreen owner;

    public PageClickHandler(EventSettingsScreen listenerAdapter) {
        owner = listenerAdapter;
    }

    public final void onFormChange() {
        final EventSettingsScreen.StateHolder l = owner.screenState;
        // A null holder skips the highlight; otherwise the cast requires the holder to be an
        // EventEditorView.SettingsListener.
        if (l != null) {
            final EventEditorScreen.EventEditorView presentationLogic =
                    ((EventEditorScreen.EventEditorView.SettingsListener) l).owner;
            presentationLogic.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
        }
    }
}
