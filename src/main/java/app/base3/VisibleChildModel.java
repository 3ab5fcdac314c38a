/*
 * Exposes the world's nations that can be targeted and are visible as an indexed list.
 * getUnitCount counts them, and getUnit scans in nation order to the i-th one, so valid indices
 * run from 0 to the count minus one. getOwner maps an item to its actor's position.
 */
package app.base3;

import app.model3.Unit;
import account.UserId;
import ai.AiHost;
import app.battle.BattleScreen.ActionHost;
import app.error.UncheckedException;
import app.game4.LegacyGame;
import app.save.World;
import app.util.CommonUtils;
import game.ui.GameOptionsBase;

public final class VisibleChildModel extends GameOptionsBase {
  @Override
  public Unit getUnit (int i) {
    World game = getGame().getWorld();
    for (int k = 0; k < game.getNationCount(); k++) {
      Unit c = game.getNation(k);
      if (c.canBeTargeted(game) && c.visible) {
        if (i == 0) {
          return c;
        }
        // For example, with A visible, B hidden and C visible, index 1 decrements to 0 at A, skips
        // B and returns C. An index that is too large throws with i reduced by the number of
        // matches found.
        i--;
      }
    }
    throw new UncheckedException(CommonUtils.appendInt("Illegal index encountered: ", i));
  }

  @Override
  public int getUnitCount () {
    final World game = getGame().getWorld();
    int n = 0;
    for (int k = 0; k < game.getNationCount(); k++) {
      Unit c = game.getNation(k);
      if (c.canBeTargeted(game) && c.visible) {
        n++;
      }
    }
    return n;
  }

  @Override
  public UserId getOwner (Object item) {
    Unit child = (Unit)item;
    Unit c = getGame().getWorld().getActorById(child.id);
    return c != null ? c.position : null;
  }

  @Override
  public boolean isAutoAssign () {
    return getGame().getWorld().options.legacyFlagV;
  }

  public VisibleChildModel (ActionHost host) {
    super(host);
  }

  @Override
  public LegacyGame getHost () {
    throw null;
  }

  public AiHost getGame () {
    return (AiHost)super.getHost();
  }
}
