/*
 * On success, registers the wrapped VoidCallback with the discussion state through addCallback
 * instead of completing it now, so the state decides when it finishes. On failure, fails it at
 * once with the given exception.
 */
package app.talk;

import app.render4.Callback;
import app.render4.VoidCallback;

public final class TopicNotifyCallback
extends Callback.MainThreadCallback {
  public final TalkManager.DiscussionState state;
  public final VoidCallback callback;
  
  @Override public final void dispatchSuccess(final Object result) {
    state.addCallback(callback);
  }

  @Override public final void dispatchFailure(final Exception ex) {
    callback.onFailure(ex);
  }
  
  public TopicNotifyCallback(
      final TalkManager.DiscussionState state, final VoidCallback.MainThreadVoidCallback callback) {
    super();
    
    this.state = state;
    this.callback = callback;
  }
} /// : ~
