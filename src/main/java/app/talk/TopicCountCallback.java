/*
 * Reduces a loaded IdCache of Invitation objects to one long for the wrapped future. It adds the
 * sentAt of every invitation that is not accepted and passes the total to onSuccess; an empty list
 * gives 0, and two open invitations with sentAt 5 and 7 give 12. Failures are forwarded as they
 * are.
 */
package app.talk;

import app.render4.Callback;
import app.ids.IdCache;
import app.loader.ValueFuture;
import app.social.Invitation;

public final class TopicCountCallback extends Callback {  
  public final Callback future;
  
  @Override public final void onFailure(final Exception ex) {
    future.onFailure(ex);
  }

  @Override public final void onSuccess(final Object result) {
    final IdCache idList = (IdCache) result;
    long count = 0;
    
    for (long i = 0; i < idList.list.size; ++i) {
      final Invitation invite = (Invitation)idList.get(i);
      if (!invite.accepted) count += invite.sentAt;
    }
    
    future.onSuccess(count);
  }
  
  public TopicCountCallback(final ValueFuture future) {
    super();
    this.future = future;
  }
} /// : ~
