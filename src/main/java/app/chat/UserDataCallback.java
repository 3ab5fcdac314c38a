package app.chat;

import account.Account;
import account.UserId;
import app.ids.IdCache;
import app.ids.Pair;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.VoidCallback;

/**
 * Main-thread completion for a batch user-data load; fills the holder's caches or releases the ids
 * for retry.
 */
public final class UserDataCallback extends VoidCallback.MainThreadVoidCallback
{
  public final UserDataLoader owner;
  public final IdCache.ArrayStore ids;
  public final Loader.SlotHolder s1;
  public final Loader.SlotHolder s2;

  public UserDataCallback(UserDataLoader paramUserDataLoader, IdCache.ArrayStore paramArrayStore, Loader.SlotHolder paramSlotHolder1, Loader.SlotHolder paramSlotHolder2)
  {
    this.owner = paramUserDataLoader;
    this.ids = paramArrayStore;
    this.s1 = paramSlotHolder1;
    this.s2 = paramSlotHolder2;
  }

  @Override
  public void dispatchSuccess()
  {
    // Result arrays are indexed like the requested ids: position i in s1 and s2 belongs to
    // ids.get(i).
    for (int i = 0; i < ids.list.size; i++)
    {
      UserId userId = (UserId)ids.get(i);
      owner.tree.cache2.put(userId, ((Pair[])s1.value)[i]);
      owner.tree.missing.remove(userId);
      owner.tree.items.put(userId, (Account)((IdCache)s2.value).get(i));
    }
  }

  @Override
  public void dispatchFailure(Exception paramException)
  {
    Log2.errorCause("Error loading user data.", paramException);
    for (int i = 0; i < ids.list.size; i++)
      owner.tree.missing.remove((UserId)ids.get(i));
  }
}
