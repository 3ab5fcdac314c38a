/*
 * Merges a batch permission response into results ordered like the keys array. Each response entry
 * is cached under the keySet entry at the same index, and the value is then copied to every
 * position of keys whose key appears in keySet.
 */
package app.network;

import account.UserId;
import app.ids.IdCache.ArrayStore;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.security.Permissions;
import app.session3.UserManager;

public final class MultiResultCallback extends Callback<Permissions[]> 
{
  public final CachingManager owner;
  public final ArrayStore<UserId> keySet;
  public final UserId[] keys;
  public final Permissions[] results;
  public final Callback callback;
  
  public MultiResultCallback(final UserManager owner, final ArrayStore<UserId> keySet, final UserId[] keys, final Permissions[] results, final ValueLoadCallback callback) 
  {
    this.owner = owner;
    this.keySet = keySet;
    this.keys = keys;
    this.results = results;
    this.callback = callback;
  }
  
  @Override
  public void onSuccess(final Permissions[] remotePerms) 
  {
    for (int i = 0; i < this.keySet.list.size; ++i) {
      this.owner.cache.put(this.keySet.get((long)i), remotePerms[i]);
    }
    // With keys A, B, C, keySet C, A and response pC, pA, results[0] gets pA, results[2] gets pC
    // and results[1] is left as it was.
    for (int i = 0; i < this.keys.length; ++i) {
      if (this.keySet.contains(this.keys[i])) {
        final UserId key = this.keys[i];
        final long index = this.keySet.list.indexOf(key, false);
        this.results[i] = remotePerms[(int)index];
      }
    }
    this.callback.onSuccess(this.results);
  }
  
  @Override
  public void onFailure(final Exception e) 
  {
    this.callback.onFailure(e);
  }
}
