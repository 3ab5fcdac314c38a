package ui.layout3;

import app.error.UncheckedException;
import app.save.World;
import unit.Unit;

public final class ComponentLookup {
  /**
   * Returns the i-th unit of the world that has a civ.
   */
  public static Unit getVisibleChild (World world, int i) {
    // Counts down i over units with hasCiv only; units without a civ are skipped.
    for (int k = 0; k < world.getPieceCount(); k++) {
      Unit c = world.getPieceAt(k);
      if (c.hasCiv) {
        if (i == 0) {
          return c;
        }
        i--;
      }
    }
    // Reached when i is negative or at least the number of units with a civ.
    throw new UncheckedException("Illegal index.");
  }
}
