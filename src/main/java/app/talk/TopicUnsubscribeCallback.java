/*
 * After an unsubscribe succeeds on the main thread, removes the user's item from the discussion
 * state's cache list and then reports success to the wrapped callback. Failures are passed
 * straight through and leave the cache as it was.
 */
package app.talk;

import app.render4.VoidCallback;
import app.ids.IdCache;
import app.ids.Identified;
import app.social.UserRef;

public final class TopicUnsubscribeCallback extends VoidCallback.MainThreadVoidCallback {
  public final TalkManager.DiscussionState state;
  public final UserRef user;
  public final VoidCallback callback;
  
  @Override public final void dispatchSuccess() {
    // Remove the user's entry from the cache.
    final IdCache myMessages = state.cache;
    
    // The item is looked up by the UserRef, and the list then removes the object that was found.
    final Identified id = myMessages.findById(user);
    myMessages.list.remove(id);
    
    callback.onSuccess();
  }

  @Override public final void dispatchFailure(final Exception ex) {
    callback.onFailure(ex);
  }
  
  public TopicUnsubscribeCallback(
      final TalkManager.DiscussionState state, final UserRef user,
      final VoidCallback callback) {
    super();
    
    this.state = state;
    this.user = user;
    this.callback = callback;
  }
} /// : ~
