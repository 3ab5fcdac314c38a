/*
 * Applies a role change to the local membership list once the update succeeds on the main thread.
 * Local state changes only when the clan key is the current principal. A null role removes the
 * player's entry; any other role is set on the entry along with the moniker. For a clan player,
 * the cached membership under the clan key is cleared or replaced to match.
 */
package app.session3;

import account.Membership;
import account.UserId;
import account.UserId.UserType;
import app.cache.TimedCache;
import app.error.UncheckedException;
import app.render4.VoidCallback;
import app.security.Role;

public final class RoleUpdateTask extends VoidCallback.MainThreadVoidCallback
{

    public final UserId player;
    public final Role role;
    public final String moniker;

    public final UserId clanKey;
    public final UserManager client;
    public final VoidCallback callback;

    @Override
    public void dispatchSuccess()
    {
        final UserId self = client.getPrincipal();

        // When the clan key belongs to another user, nothing local changes but success is still
        // reported.
        if(clanKey.equals(self)) {
            final TimedCache<UserId, Membership> cache = client.teamCache;
            // A null role means removal; only the first matching entry is removed, since the loop
            // breaks after it.
            if (role == null) {
                if(client.userList != null) {
                    for (int i = 0; i < client.userList.list.size; ++i) {
                        if (client.userList.get(i).getFirstUser().equals(player)) {
                            client.userList.remove(i);
                            UserType kind = player.getType();
                            if (kind == UserType.CLAN) {
                                // Null is stored as the cached membership for this clan key.
                                cache.put(clanKey, null);
                            }
                            break;
                        }
                    }
                }
            } else {
                if (client.userList != null){
                    for (int i = 0; i < client.userList.list.size; ++i) {
                        Membership client2 = client.userList.get(i);
                        UserId player2 = client2.getFirstUser();
                        if (player2.equals(player)) {
                            client.userList.get(i).kind = role;
                            final Membership entry = client.userList.get(i);
                            // monikers are limited to 16 characters
                            if (moniker != null) {
                                if (moniker.length() > 16) {
                                    throw new UncheckedException("Team role moniker is too long.");
                                }
                            }
                            entry.note = moniker;
                            UserType kind = player.getType();
                            if (kind == UserType.CLAN) {
                                // The cache gets the same list entry that was just updated, so
                                // both hold the new role and moniker.
                                cache.put(clanKey, client.userList.get(i));
                            }
                            break;
                        }
                    }
                }
            }
        }
        callback.onSuccess();
    }

    @Override
    public void dispatchFailure(final Exception cause)
    {
        callback.onFailure(cause);
    }

    public RoleUpdateTask
    (
        final UserManager                   client,
        final UserId                        clanKey,
        final Role                          role,
        final UserId					    player,
        final String                        moniker,
        final VoidCallback.MainThreadVoidCallback callback
    ){
        this.client  = client;
        this.clanKey = clanKey;
        this.role    = role;
        this.player  = player;
        this.moniker = moniker;
        this.callback = callback;
    }
}
