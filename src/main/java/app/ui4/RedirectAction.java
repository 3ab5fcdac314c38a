/*
 * Forwards change notices from a SingleSelect's dropdown to its listener field. The field is read
 * on each call, so a later listener is reached and a null one drops the event.
 */
package app.ui4;

import app.menu3.Dropdown2;

public final class RedirectAction implements Dropdown2.DropdownListener {
    public final SingleSelect owner;

    @Override
    public final void onChange() {
        Dropdown2.DropdownListener listener = this.owner.listener;
        if (listener != null) {
            listener.onChange();
        }
    }

    public RedirectAction(SingleSelect hSingleSelect) {
        this.owner = hSingleSelect;
    }
}
