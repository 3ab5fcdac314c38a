/*
 * When a user lookup succeeds on the main thread, starts a sync on the TalkManager with
 * requestSync and false. A ResultNotifier then delivers the UserRef to the wrapped callback when
 * that sync ends. Lookup failures go straight to the callback.
 */
package app.talk;

import app.render4.Callback;
import app.render4.VoidCallback;
import app.social.UserRef;

public final class TopicFetchCallback 
extends Callback.MainThreadCallback {
  public final TalkManager talk;
  public final Callback callback;

  @Override public final void dispatchSuccess(final Object result) {
    final UserRef user = (UserRef) result;
    VoidCallback resultNotifier = new ResultNotifier(this, user);
    talk.requestSync(resultNotifier, false);
  }

  @Override public final void dispatchFailure(final Exception ex) {
   callback.onFailure(ex);
  }
  
  public TopicFetchCallback(final TalkManager talk, final TopicNotifyCallback callback) {
    super();
    
    this.talk = talk;
    this.callback = callback;
  }
} /// : ~
