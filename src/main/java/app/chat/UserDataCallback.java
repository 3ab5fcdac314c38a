/*
 * Completes a batch user-data fetch started by UserDataLoader. It copies the results into the
 * tree's caches, or on failure releases the batch's pending marks.
 */
package app.chat;

import account.Account;
import account.UserId;
import app.ids.IdCache;
import app.ids.Pair;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.VoidCallback;

public final class UserDataCallback extends VoidCallback.MainThreadVoidCallback
{
  public final UserDataLoader owner;
  public final IdCache.ArrayStore ids;
  public final Loader.SlotHolder pairSlot;
  public final Loader.SlotHolder accountSlot;

  public UserDataCallback(UserDataLoader owner, IdCache.ArrayStore ids, Loader.SlotHolder pairSlot, Loader.SlotHolder accountSlot)
  {
    this.owner = owner;
    this.ids = ids;
    this.pairSlot = pairSlot;
    this.accountSlot = accountSlot;
  }

  @Override
  public void dispatchSuccess()
  {
    // Result arrays are indexed like the requested ids: position i in pairSlot and accountSlot belongs to
    // ids.get(i).
    for (int i = 0; i < ids.list.size; i++)
    {
      UserId userId = (UserId)ids.get(i);
      owner.tree.cache2.put(userId, ((Pair[])pairSlot.value)[i]);
      // Clearing the pending mark while cache2 is filled means the next hover pass binds the row
      // instead of queuing it again.
      owner.tree.missing.remove(userId);
      owner.tree.items.put(userId, (Account)((IdCache)accountSlot.value).get(i));
    }
  }

  @Override
  public void dispatchFailure(Exception cause)
  {
    // On failure only the pending marks are dropped, so the next hover pass queues these users
    // again.
    Log2.errorCause("Error loading user data.", cause);
    for (int i = 0; i < ids.list.size; i++)
      owner.tree.missing.remove((UserId)ids.get(i));
  }
}
