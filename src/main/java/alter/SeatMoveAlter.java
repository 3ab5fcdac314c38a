/*
 * Seat move record carrying an opaque value, encoded by the codec passed to SeatAlterCodec.
 */
package alter;

@Deprecated
public final class SeatMoveAlter<I> extends SeatAlter {
  public I value;
}
