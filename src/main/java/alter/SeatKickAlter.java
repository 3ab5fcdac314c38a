/*
 * Seat kick record. SeatKickCodec writes its target as an optional TimeUuid block.
 */
package alter;

import account.UserId;

@Deprecated
public final class SeatKickAlter extends SeatAlter {
  public UserId target;
}
