/*
 * Handles the answer to a hasNote check made after a subscribe failure. If the note exists, the
 * original error is reported through dispatchFailure, which ignores its argument. If not, the
 * topic is removed from the talk entries and the caller gets a topic-not-found ServerException
 * that wraps the original error.
 */
package app.talk;

import app.render4.Callback;
import app.error.ServerException;

public final class TopicLookupCallback 
extends Callback.MainThreadCallback {
  public final TopicSubscribeCallback outer;
  public final Exception error;

  @Override public final void dispatchSuccess(final Object result) {
    Boolean exists = (Boolean)result;
    
    if (exists) {
      dispatchFailure(null);
    } else {
      outer.talk.entries.remove(outer.topic);
      
      final ServerException errorMessage =
          ServerException.of("TopicNotFound[i18n]: Topic not found.", error, null);
      outer.callback.onFailure(errorMessage);
    }
    
  }

  @Override public final void dispatchFailure(final Exception ex) {
    outer.callback.onFailure(error);
  }
  
  public TopicLookupCallback(final TopicSubscribeCallback outer, final Exception error) {
    super();
    this.outer = outer;
    this.error = error;
  }
} /// : ~
