package app.chat;

public final class ContactSearchListener
        implements ItemTree.TreeListener {

    /**
     * Callbacks reach the owner's image view through this field.
     */
    public final InvitePresenter.InviteContent owner;

    public ContactSearchListener(
            InvitePresenter.InviteContent owner) {
        this.owner = owner;
    }
}
