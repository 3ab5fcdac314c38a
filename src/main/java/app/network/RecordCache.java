package app.network;

import app.render4.Callback;
import app.session4.SessionRecord;

/**
 * The last copy of one session record; null until one is stored.
 */
public final class RecordCache {

  public SessionRecord record;

  /**
   * Hands the record held to the callback, when one is given, and returns it.
   */
  public final SessionRecord refresh(Callback<SessionRecord> callback) {
    final SessionRecord current = this.record;
    if (callback != null) {
      callback.onSuccess(current);
    }
    return current;
  }
}
