/*
 * Handles the clan profile that is loaded after the user asks to join a clan. On success it binds
 * the profile series, together with the account and permissions carried in the request pair, into
 * the selection section. It then switches the screen so that only the join section is visible. A
 * failure is only logged, and the sections stay as they were.
 */
package app.account3;

import account.Account;
import account.UserSeries;
import app.ids.Pair;
import app.log2.Log2;
import app.render4.Callback;
import app.security.Permissions;
import app.ui9.VisibilityState;

public final class ClanJoinCallback extends Callback.MainThreadCallback
{
    public final Pair request;
    public final ClanJoinCallback2 parent;

    @Override
    public final void dispatchFailure(Exception error)
    {
        Log2.errorCause("Error loading clan profile (we requested to join).", error);
    }

    @Override
    public final void dispatchSuccess(Object result)
    {
        UserSeries us = (UserSeries) result;
        // The request pair must hold an Account first and a Permissions second, and the result
        // must be a UserSeries, because all three are cast directly.
        parent.context.content.selectionSection.bindData((Account)request.first, us, (Permissions)request.second);

        // The pending and create sections use INVISIBLE_GONE and the join section becomes VISIBLE.
        parent.context.content.pendingSection.setVisibility(VisibilityState.INVISIBLE_GONE);
        parent.context.content.joinSection.setVisibility(VisibilityState.VISIBLE);
        parent.context.content.createSection.setVisibility(VisibilityState.INVISIBLE_GONE);
    }

    public ClanJoinCallback(ClanJoinCallback2 parent, Pair request)
    {
        this.parent = parent;
        this.request = request;
    }
}
