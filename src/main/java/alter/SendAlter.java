package alter;

/** Queues the sending player's unit as a pending event. */
@Deprecated
public final class SendAlter extends Alter.PlayerAlter {
  @Override
  public final String toString() {
    // Fixed tag; the player is not included in the text.
    return "ALTER_SEND";
  }
}
