package alter;

import account.Account;
import account.UserId;

/** Alters the state when a new player joins. */
@Deprecated
public final class JoinAlter<A> extends Alter.PlayerAlter {
  /**
   * Carries the sender account, the actor index as info, and a second player id.
   */
  public Account sender;
  public A info;
  public UserId handedFrom;

  @Override
  public final String toString() {
    // Fixed tag; fields are not included in the text.
    return "ALTER_JOIN";
  }
}
