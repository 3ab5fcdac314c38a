/*
 * Combines a primary and an optional secondary PlayerEntry under one final EntryKey. User name,
 * user key, name presence and recency come only from secondary; they return null or false while
 * secondary is absent. setUser creates secondary on first use from the key's game, profile locale
 * and name. Equality and hashing use only the key.
 */
package app.roster;

import account.UserId;
import app.error.UncheckedException;
import app.ids.Region;
import app.locale.SupportedLocale;
import app.time.Session;

public final class SubscriptionView{
	public PlayerEntry primary;
  public PlayerEntry secondary;
  public final PlayerEntry.EntryKey key;

  public SubscriptionView(PlayerEntry.EntryKey getKey) {
		key = getKey;
	}

	/**
	 * Chooses between the two ranks and needs a non-null primary. If primary has no rank,
	 * secondary's rank is taken, which may itself be null. If both ranks are set, primary's is
	 * kept when it covers secondary's; otherwise secondary's is returned.
	 */
	public final Region getLatestVersion() {
    Region result = primary.rank;
    
    if (result == null && secondary != null){
      result = secondary.rank;
    } else if (secondary != null && secondary.rank != null) {
      Region rhs = secondary.rank;
      if (result.covers(rhs)) result = primary.rank;
      else result = secondary.rank;
    }
    
    return result;
  }

  public final String getUserName() {
    return secondary != null ? secondary.subtitle : null;
  }

  public final UserId getUserKey() {
    return secondary != null ? secondary.target : null;
  }

  @Override public final boolean equals(final Object obj) {
    if (!(obj instanceof SubscriptionView)) {
      return false;
    }
    final PlayerEntry.EntryKey other = ((SubscriptionView)obj).key;
    return key == null ? other == null : key.equals(other);
  }
  
  public final boolean hasName() {
    return secondary != null && secondary.name != null && secondary.name.length() > 0;
  }

  /**
   * True when secondary was last seen within the 30,000 ms before Session.now(). For example, with
   * now at 100,000, a lastSeen of 70,000 counts and 69,999 does not.
   */
  public final boolean isRecent() {
    return secondary != null && secondary.lastSeen != null &&
    		secondary.lastSeen.millis >= Session.now() - 30_000L;
  }

  public final void setUser(final UserId user) {
    // secondary is created here on demand, so even a call with a null user leaves a secondary
    // entry in place.
    if (secondary == null) {
      secondary = PlayerEntry.create(
          key.getGame(), getLocale(), getName(), Session.current());
    }
    
    PlayerEntry record = secondary;

    // An entry whose key has no profile locale may hold only a null user. Assigning a non-null
    // user to it throws before target is changed.
    final boolean isRootUser = record.key.getProfile() == null;
    if (isRootUser && user != null) {
      throw new UncheckedException("Default locale ('null') cannot have a PendValUser.");
    }
    
    record.target = user;
  }

  public final SupportedLocale getLocale() {
    return key.getProfile();
  }

  public final String getName() {
    return key.getName();
  }

  @Override public final int hashCode() {
    return key == null ? 0 : key.hashCode();
  }

  @Override public final String toString() {
    return key.getName();
  }
} /// : ~
