package app.chat;

import app.upload2.SearchPanel;

public final class ContactSearchListener
        implements SearchPanel.Listener {

    /**
     * Callbacks reach the owner's image view through this field.
     */
    public final InviteView.Content owner;

    public ContactSearchListener(
            InviteView.Content owner) {
        this.owner = owner;
    }
}
