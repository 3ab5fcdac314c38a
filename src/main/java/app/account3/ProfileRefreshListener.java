package app.account3;

import app.menu3.LinkText;

/**
 * Forwards a link click to the view's listener with the view's own account.
 */
public final class ProfileRefreshListener implements LinkText.LinkListener {

    public final UserLinkView.Style target;

    public ProfileRefreshListener(UserLinkView.Style target) {
        this.target = target;
    }

    /**
     * The clicked name is ignored, and nothing happens without a listener or an account.
     */
    @Override public final void onLinkClicked(String name) {
        UserLinkView view = target.view;
        AddressPicker.AddressListener listener = view.listener;
        if(listener != null && view.account != null) listener.onPicked(view.account);
    }
}
