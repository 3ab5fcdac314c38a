/*
 * Shows a banner through the client's session listener once an earlier step succeeds, passing the
 * moniker with it. When the banner reports a member id, the new membership is recorded locally and
 * then the wrapped callback is told of success. Failures at either stage go straight to the
 * wrapped callback.
 */
package app.session3;

import account.Membership;
import account.UserId;
import app.account3.ClanCreateCallback;
import app.remote.session.SessionListener;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Role;
import app.time.Session;

public final class ClanJoinTask extends VoidCallback
{

    public final UserId        clan;
    public final String        moniker;
    public final VoidCallback  callback;
    public final UserManager   client;
    /**
     * Decides whether the new membership is also cached under the clan key; the constructor shown
     * always sets it to true.
     */
    public final boolean       addMember;

    @Override
    public void onSuccess()
    {
        ((SessionListener)client.	delegate).showBanner
        (
            new Callback.MainThreadCallback <UserId>()
            {
                @Override
                public void dispatchSuccess(final UserId memberId)
                {
                    // The member becomes owner of the clan, stamped with the current session. The
                    // list and cache are updated before success is signalled, so the wrapped
                    // callback already sees the new entry.
                    final Membership membership = Membership.create(memberId, clan, Role.OWNER, null, Session.current());
                    client.	userList.add (membership);

                    if(addMember) {
                        client.teamCache.put(clan, membership);
                    }

                    callback.onSuccess();
                }

                @Override
                public void dispatchFailure(final Exception cause)
                {
                    callback.onFailure(cause);
                }
            }, moniker
        );
    }

    @Override
    public void onFailure(final Exception cause)
    {
        callback.onFailure(cause);
    }

    public ClanJoinTask(final UserManager client, final UserId clan, final ClanCreateCallback callback, final String moniker)
    {
        this.client   	= client;
        this.clan     	= clan;
        this.addMember	= true;
        this.callback 	= callback;
        this.moniker    = moniker;
    }

}
