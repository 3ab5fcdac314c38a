/*
 * Runs when a batch account-and-permission load completes. onSuccess pairs each requested key's
 * account from the filled account cache with the permissions at the same index and passes the
 * array on; failures pass through unchanged.
 */
package app.network;

import account.Account;
import account.UserId;
import app.ids.IdCache;
import app.ids.IdCache.ArrayStore;
import app.ids.Pair;
import app.loader.Loader.SlotHolder;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Permissions;

public final class ArrayResultCallback extends VoidCallback 
{
  public final SlotHolder<IdCache<Account, UserId>> cacheSlot;
  public final SlotHolder<Permissions[]> permissionsSlot;
  public final ArrayStore<UserId> keys;
  public final Callback<Pair<Account, Permissions>[]> callback;
  
  public ArrayResultCallback(final ArrayStore<UserId> keys, final SlotHolder<IdCache<Account, UserId>> cache, final SlotHolder<Permissions[]> permissionsSlot, final Callback<Pair<Account, Permissions>[]> callback) 
  {
    this.keys = keys;
    this.cacheSlot = cache;
    this.permissionsSlot = permissionsSlot;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(final Exception e) 
  {
    this.callback.onFailure(e);
  }
  
  @Override
  public void onSuccess() 
  {
    // Relies on the permissions slot holding one entry per key in key order, as fetchArray builds
    // it; a shorter array would throw here.
    final Pair<Account, Permissions>[] results = new Pair[(int)this.keys.list.size];
    for (int i = 0; i < this.keys.list.size; ++i) {
      final Account account = this.cacheSlot.value.findById(this.keys.get((long)i));
      results[i] = new Pair<>(account, this.permissionsSlot.value[i]);
    }
    this.callback.onSuccess(results);
  }
}
