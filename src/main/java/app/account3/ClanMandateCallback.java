/*
 * Receives a membership cache on the main thread and enables the dropdown panel only when no
 * entry's first user is a clan. If a clan user is found, the panel's state is left as it was.
 * Failures are only logged and never touch the panel.
 */
package app.account3;

import account.Membership;
import account.UserId;
import app.ids.IdCache;
import app.log2.Log2;
import app.menu3.Dropdown;
import app.render4.Callback;
import app.ui9.EnabledState;

public final class ClanMandateCallback extends Callback.MainThreadCallback<IdCache<Membership, Membership.MembershipPair>> {
    public final Dropdown panel;

    public ClanMandateCallback(Dropdown panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void dispatchSuccess(IdCache<Membership, Membership.MembershipPair> result) {
        boolean hasClanUser = false;
        // The loop stops at the first clan entry. An empty cache leaves the flag false, so the
        // panel gets enabled.
        for (int i = 0; i < result.list.size; i++) {
            if (result.get(i).getFirstUser().getType() == UserId.UserType.CLAN) {
                hasClanUser = true;
                break;
            }
        }
        if (!hasClanUser) {
            panel.setEnabledState(EnabledState.ENABLED);
        }
    }

    @Override
    public void dispatchFailure(Exception error) {
        Log2.errorCause("Error obtaining clan mandate.", error);
    }
}
