/*
 * Seat quit record with no fields beyond the inherited player.
 */
package alter;

@Deprecated
public final class SeatQuitAlter extends SeatAlter {}
