package alter;

/** Resets the game and replaces its pending events. */
@Deprecated
public final class ExecAlter<E> extends Alter {
  /**
   * Cast to a Rule array when applied, so it must hold one.
   */
  public E value;

  @Override
  public final String toString() {
    // Fixed tag; the value is not included in the text.
    return "ALTER_EXEC";
  }
}
