/*
 * Ends a discussion fetch on the main thread. On failure it takes the pending callbacks under the
 * outer state's lock, clears them, records the sync time and marks the state failed, then fails
 * each callback. On success it hands the state and cache to DiscussionState.applyMessages.
 */
package app.talk;

import app.render4.VoidCallback;
import app.ids.IdCache;
import app.store2.ObjectList;
import app.time.Session;

public final class SubscriptionFailureListener extends VoidCallback.MainThreadVoidCallback {
  public final TalkManager.DiscussionState.DiscussionFetch fetch;
  public final IdCache cache;
  
  @Override public final void dispatchFailure(
      final Exception ex) {
    
    final ObjectList callbacks;
    
    // The list is swapped out while the lock is held, so callbacks added later land in a new list.
    // The taken callbacks are run only after the lock is released.
    synchronized(fetch.outer.lock) { 
      callbacks = fetch.outer.pendingCallbacks;
          
      fetch.outer.pendingCallbacks = null;
      fetch.outer.lastSyncTime = Session.now();
      fetch.outer.failed = true;
    }
    
    // Fail all pending callbacks.
    if (callbacks != null) {
      for (int i = 0; i < callbacks.size; ++i) {
        VoidCallback cb = (VoidCallback) callbacks.get(i);
        cb.onFailure(ex);
      }
    }
    
  }

  @Override public final void dispatchSuccess() {
    TalkManager.DiscussionState.applyMessages(fetch.outer, cache);
  }
  
  public SubscriptionFailureListener(
      final TalkManager.DiscussionState.DiscussionFetch fetch, final IdCache cache) {
    super();
    this.fetch = fetch;
    this.cache = cache;
  }
} /// : ~
