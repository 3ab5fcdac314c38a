/*
 * Passes the end of a sync back to the fetch's wrapped callback. On success it hands over the
 * UserRef captured at construction; on failure it forwards the exception unchanged.
 */
package app.talk;

import app.render4.VoidCallback;
import app.social.UserRef;

public final class ResultNotifier extends VoidCallback {
  public final TopicFetchCallback fetch;
  public final UserRef user;

  @Override public final void onSuccess() {
    fetch.callback.onSuccess(user);
  }

  @Override public final void onFailure(final Exception ex) {
    fetch.callback.onFailure(ex);
  }
  
  public ResultNotifier(final TopicFetchCallback fetch, final UserRef user) {
    super();
    
    this.fetch = fetch;
    this.user = user;
  }
} /// : ~
