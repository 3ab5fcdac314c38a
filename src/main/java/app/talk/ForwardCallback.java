/*
 * Completion listener that TopicCallback queues on a full sync: when that sync ends, it passes the
 * user reference captured at construction to the TopicCallback's inner callback, or passes the
 * failure cause on instead.
 */
package app.talk;

import app.render4.VoidCallback;
import app.social.UserRef;

public final class ForwardCallback extends VoidCallback {
  public final TopicCallback topicCallback;
  public final UserRef user;

  public ForwardCallback(TopicCallback topicCallback, UserRef user) {
    super();
    this.topicCallback = topicCallback;
    this.user = user;
  }

  @Override
  public final void onFailure(Exception cause) {
    topicCallback.callback.onFailure(cause);
  }

  @Override
  public final void onSuccess() {
    topicCallback.callback.onSuccess(user);
  }
}
