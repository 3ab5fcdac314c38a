/*
 * Merges a batch permission response into a results array that fetchArray indexes by the full key
 * list. The field keySet holds the keys actually requested and missingKeySet holds the full list,
 * because of fetchArray's argument order. Remote values are cached, copied into place, and the
 * completed array goes to the loader's child callback.
 */
package app.network;

import account.UserId;
import app.ids.IdCache.ArrayStore;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.security.Permissions;

public final class MultiLookupCallback extends Callback<Permissions[]> 
{
  public final CachingManager owner;
  public final ArrayStore<UserId> keySet;
  public final ArrayStore<UserId> missingKeySet;
  public final Permissions[] results;
  public final Callback callback;
  
  public MultiLookupCallback(final CachingManager owner, final ArrayStore<UserId> keySet, final ArrayStore<UserId> missingKeySet, final Permissions[] results, final ValueLoadCallback callback) 
  {
    this.owner = owner;
    this.keySet = keySet;
    this.missingKeySet = missingKeySet;
    this.results = results;
    this.callback = callback;
  }
  
  @Override
  public void onSuccess(final Permissions[] remotePerms) 
  {
    // remotePerms must align with the requested keys in order; each is cached under its key.
    for (int i = 0; i < this.keySet.list.size; ++i) {
      this.owner.cache.put(this.keySet.get((long)i), remotePerms[i]);
    }
    // With full keys A, B, A, B cached and request A answered by pA, results becomes pA, pB, pA.
    for (int i = 0; (long)i < this.missingKeySet.list.size; ++i) {
      if (this.keySet.contains(this.missingKeySet.get((long)i))) {
        final UserId key = this.missingKeySet.get((long)i);
        final long index = this.keySet.list.indexOf(key, false);
        // Slots for keys served from the cache keep the values fetchArray already wrote.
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
