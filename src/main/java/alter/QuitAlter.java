package alter;

/** Alters the state when a player quits. */
@Deprecated
public final class QuitAlter extends Alter.PlayerAlter {
  @Override
  public final String toString() {
    // Fixed tag; the player is not included in the text.
    return "ALTER_QUIT";
  }
}
