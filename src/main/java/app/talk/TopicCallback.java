/*
 * Receives a user reference from a remote call, then requests a full, non-reset sync with a
 * ForwardCallback, so the wrapped callback gets that reference only after the sync ends; a failure
 * goes straight to the wrapped callback.
 */
package app.talk;

import app.render4.Callback;
import app.social.UserRef;

public final class TopicCallback extends Callback.MainThreadCallback {
  public final TalkManager talk;
  public final Callback callback;

  public TopicCallback(TalkManager talk, TopicRemoveCallback callback) {
    super();
    this.talk = talk;
    this.callback = callback;
  }

  @Override
  public final void dispatchSuccess(Object arg) {
    UserRef ref = (UserRef) arg;
    ForwardCallback listener = new ForwardCallback(this, ref);
    talk.requestSync(listener, false);
  }

  @Override
  public final void dispatchFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
