/*
 * Page listener for EventEditorScreen that only keeps a reference to its owning screen.
 */
package app.ui;

public final class PageActionListener implements EventEditorScreen.EventEditorFactoryBase.PageListener {

    public final EventEditorScreen owner;

    public PageActionListener(EventEditorScreen owner) {
        this.owner = owner;
    }
}
