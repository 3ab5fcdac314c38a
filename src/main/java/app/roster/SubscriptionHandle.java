/*
 * Exposes a TopicRecord's balance, locale and display name, but reads them from the separate
 * public current record, which the constructor does not set. equals, hashCode, toString and
 * getLocale all dereference current, so it must be assigned first. getTopicBalance alone accepts a
 * null current and returns 0.
 */
package app.roster;

import app.locale.SupportedLocale;

public final class SubscriptionHandle{
	public final TopicRecord record;
  public TopicRecord current;

	public final long getTopicBalance() {
		return current != null ? current.balance : 0L;
	}
  
  @Override public final boolean equals(final Object obj) {
    if (obj != null && obj instanceof SubscriptionHandle) {
      final TopicRecord.TopicRecordKey other = ((SubscriptionHandle)obj).current.key;
      return current.key == null ? other == null : current.key.equals(other);
    }
    return false;
  }
  
  @Override public final int hashCode() {
    return current.key == null ? 0 : current.key.hashCode();
  }
  
  @Override public final String toString() {
    return current.key.getLocaleInfo().getDisplayName(null);
  }

  public SubscriptionHandle(final TopicRecord record) {
  	this.record = record;
	}
  
  public final SupportedLocale getLocale() {
    return current.locale();
  }
} /// : ~
