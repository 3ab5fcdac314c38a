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

    /**
     * A row chosen in the list shows its discussion.
     */
    @Override
    public final void onSelected(app.social.TopicRef topic) {
        owner.showSelection(topic, false);
    }
}
