package alter;

import account.UserId;

/** Alters the state when a player is kicked. */
@Deprecated
public final class KickAlter extends Alter.PlayerAlter {
  /**
   * The kicked player, separate from the inherited player field.
   */
  public UserId target;

  @Override
  public final String toString() {
    return "ALTER_KICK";
  }
}
