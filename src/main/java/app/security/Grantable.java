/*
 * Credentials that can also fetch permissions for one user or a batch of users, handing the
 * results to callbacks.
 */
package app.security;

import account.UserId;
import app.ids.IdCache;
import app.render4.Callback;

public interface Grantable extends Credentials {

  void updatePermissions(
      Callback<Permissions> callback,
      UserId user
  );

  void updateAllPermissions(
      Callback<Permissions[]> callback,
      IdCache.ArrayStore<UserId> users
  );
}
