/*
 * Forwards change notices from a SelectableList's dropdown to the list's listener field. The field
 * is read on each call, so a listener set later is still reached, and a null one drops the event.
 */
package app.ui4;

import app.menu3.Dropdown2;

public final class ForwardingAction implements Dropdown2.DropdownListener {
    public final SelectableList owner;

    @Override
    public final void onChange() {
        Dropdown2.DropdownListener listener = this.owner.listener;
        if (listener != null) {
            listener.onChange();
        }
    }

    public ForwardingAction(SelectableList dashList) {
        this.owner = dashList;
    }
}
