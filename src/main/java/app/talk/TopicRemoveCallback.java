/*
 * On success, the wrapped VoidCallback is not finished here but handed to the discussion state
 * with addCallback. On failure, it receives the exception directly.
 */
package app.talk;

import app.render4.Callback;
import app.render4.VoidCallback;

public final class TopicRemoveCallback
extends Callback.MainThreadCallback {
  public final TalkManager.DiscussionState state;
  public final VoidCallback callback;
  
  @Override public final void dispatchSuccess(final Object result) {
    state.addCallback(callback);
  }

  @Override public final void dispatchFailure(final Exception ex) {
    callback.onFailure(ex);
  }
  
  public TopicRemoveCallback(
      final TalkManager.DiscussionState state, final VoidCallback.MainThreadVoidCallback callback) {
    super();
    
    this.state = state;
    this.callback = callback;
  }
} /// : ~
