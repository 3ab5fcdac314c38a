package app.env;

/**
 * A place that holds one clipboard content, which callers can swap.
 */
public abstract class Slot {

  /** True when a content of the given kind is held. */
  public abstract boolean matches(Side.Kind kind);

  public abstract Side getSide();

  public abstract void setSide(Side side);
}
