/*
 * Seat join record. SeatAlterCodec writes its sender, info, handedFrom and text in declaration
 * order.
 */
package alter;

import account.Account;
import account.UserId;

@Deprecated
public final class SeatJoinAlter<A> extends SeatAlter {
  public Account sender;
  public A info;
  public UserId handedFrom;
  public String text;
}
