/*
 * Binds at most one Side. matches is false while nothing is bound; otherwise it compares the bound
 * side's kind with the given kind.
 */
package app.env;

public final class SlotBinding extends Slot {
  
  public Side slot = null;

  @Override
  public final boolean matches(Side.Kind kind) {
    return slot != null && slot.kind() == kind;
  }

  @Override
  public final Side getSide() {
    return slot;
  }
  
  @Override
  public final void setSide(Side slot) {
    this.slot = slot;
  }

}
