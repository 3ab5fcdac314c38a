/*
 * Completes a coalesced single-key request from fetchCached. On success it caches the permissions,
 * removes the key's pending list under the owner's lock, and notifies every waiter after releasing
 * the lock. On failure nothing is cached and every waiter gets the same exception.
 */
package app.network;

import account.UserId;
import app.render4.Callback;
import app.security.Permissions;
import app.store2.ObjectList;

public final class LoadCallback extends Callback<Permissions> 
{
  public final CachingManager owner;
  public final UserId userId;
  
  public LoadCallback(final CachingManager owner, final UserId userId) 
  {
    this.owner = owner;
    this.userId = userId;
  }
  
  @Override
  public void onFailure(final Exception e) 
  {
    ObjectList callbacks;
    synchronized (this.owner.lock) {
      // Removing the list ends coalescing for this key, so the next miss sends a fresh request,
      // which lets a later fetch retry.
      callbacks = (ObjectList)this.owner.pendingCallbacks.remove(this.userId);
    }
    if (callbacks != null) {
      for (int i = 0; i < callbacks.size; ++i) {
        ((Callback)callbacks.get(i)).onFailure(e);
      }
    }
  }
  
  @Override
  public void onSuccess(final Permissions perms) 
  {
    // Caching before the list is removed means a caller arriving after removal gets a hit instead
    // of starting a new request.
    this.owner.cache.put(this.userId, perms);
    ObjectList callbacks;
    synchronized (this.owner.lock) {
      callbacks = (ObjectList)this.owner.pendingCallbacks.remove(this.userId);
    }
    if (callbacks != null) {
      for (int i = 0; i < callbacks.size; ++i) {
        ((Callback)callbacks.get(i)).onSuccess((Object)perms);
      }
    }
  }
}
