/*
 * Base of the seat alter family. SeatAlterCodec writes the player after each subtype's body.
 */
package alter;

import account.UserId;

@Deprecated
public abstract class SeatAlter {
  public UserId player;
}
