/*
 * Adds a user-link view for a loaded account to a container on the main thread, then makes the
 * container visible. A failure is only logged, so the container keeps its earlier state.
 */
package app.account3;

import app.render4.Callback;
import app.ui9.VisibilityState;
import app.log2.Log2;
import app.view2.Resolvers;
import account.Account;
import app.layout2.WeightedLinearLayout;

public final class UserInfoCallback extends Callback.MainThreadCallback {

    public final boolean hideUserLink;
    public final WeightedLinearLayout container;

    public UserInfoCallback(boolean hideUserLink, WeightedLinearLayout container) {
        this.hideUserLink = hideUserLink;
        this.container = container;
    }

    @Override public final void dispatchSuccess(Object value) {
        Account userInfo = (Account)value;
        Object defaults = UserLinkView.DEFAULTS;
        Resolvers.Lookup.TypeKey key = UserLinkView.Style.FACTORY;
        // The style is taken from the shared resolver cache under UserLinkView.Style.FACTORY, not
        // created here.
        UserLinkView.Style style = (UserLinkView.Style)Resolvers.sharedCache.get(key);
        UserLinkView profile = new UserLinkView(style, hideUserLink);
        profile.bind(userInfo, null);
        // Link clicks on this view are handed to a PeerAddressNotifier.
        profile.listener = new PeerAddressNotifier();
        container.addLastChild(profile, false);
        container.setVisibility(VisibilityState.VISIBLE);
    }

    @Override public final void dispatchFailure(Exception e) {
        Log2.errorCause("Error loading user info (hiding user-link).", e);
    }
}
