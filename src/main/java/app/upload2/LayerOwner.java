package app.upload2;

/**
 * Gives a layer's file picker a way back to its clip screen.
 */
public final class LayerOwner
{
  public final ClipScreen outer;

  public LayerOwner(ClipScreen outer)
  {
    this.outer = outer;
  }
}
