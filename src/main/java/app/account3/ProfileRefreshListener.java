package app.account3;

import app.menu3.LinkText;

/**
 * Forwards a link click to the view's listener with the view's own URL.
 */
public final class ProfileRefreshListener implements LinkText.LinkListener {

    public final UserLinkView.Style.Binder target;

    public ProfileRefreshListener(Binding target) {
        this.target = target;
    }

    /**
     * The clicked name is ignored, and nothing happens without a listener.
     */
    @Override public final void onLinkClicked(String name) {
        UserLinkView view = ((Binding)target).view;
        UserLinkView.Listener listener = view.listener;
        if(listener != null) listener.onLinkClicked(view.url);
    }
}
