/*
 * Replaces a piece with a new piece of another type at the same tile. moveUnit reserves the new
 * index and registers the new type's ownership for the old unit's city. It then removes the old
 * piece, clears any feature on the tile, adds the new piece there and, if the new piece moves,
 * sets its facing to DEG_180. execute resolves the piece and type from the stored indices.
 */
package game.action;

import app.ids.Index;
import app.save.World;
import grid.Coordinate;
import grid.Direction2;
import protocol.Rule;
import unit.Unit;
import unit.UnitType;

public final class MoveUnitAction extends Rule {
   public Index unitId;
   public Index targetId;
   public Index destinationId;
   public static final MoveUnitActionCodec codec = new MoveUnitActionCodec();

   public static void moveUnit(World world, Unit movedUnit, UnitType targetType, Index newId) {
      world.pieceIds.reserve(newId);
      targetType.ownership.register(movedUnit.own.city);
      // The position is captured before removal because the new piece is placed on the same tile.
      Coordinate position = movedUnit.posComp.getPosition();
      world.removePiece(movedUnit);
      if(world.board.tileAt(position.x, position.y).hasFeature()) {
         world.board.tileAt(position.x, position.y).setFeature(null);
      }

      Unit unit = world.addPiece(newId, targetType, position.x, position.y);
      if(unit.hasMov) {
         // Only pieces with movement get a facing; others are left as addPiece created them.
         unit.mov.facing = Direction2.DEG_180;
      }

   }

   @Override
   public final int getTypeId() {
      return 413;
   }

   @Override
   public final void execute(World world) {
      moveUnit(world, world.getPieceById(this.unitId), world.getPieceTypeById(this.targetId), this.destinationId);
   }

   @Override
   public final void prepare(World world) {
   }
}
