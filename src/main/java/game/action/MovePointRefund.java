/*
 * Removes a unit from the world and hands its value back. The blueprint's exclusion amounts are
 * added to the owning view's scores, and a point count from the generating unit's blueprint is
 * shared among defenders. The view is the unit's own city or, without one, the owner of its tile.
 * Defenders are the view's friends or, when it has none, every piece with a city. They are sorted
 * nearest first, each takes 40% of what remains, and the nearest also gets the rest. The piece is
 * then removed and tile distances are recalculated.
 */
package game.action;

import app.city.ActionRule;
import app.city.TroopGroup;
import app.city.City;
import app.ids.Index;
import app.save.World;
import app.store2.ObjectList;
import app.usage.Subject;
import combat.CombatScores;
import grid.Coordinate;
import java.util.Comparator;
import protocol.Rule;
import unit.Unit;

public final class MovePointRefund extends Rule {
   public Index unitId;
   public static final MovePointRefundCodec codec = new MovePointRefundCodec();

   public static void applyRefund(World world, Unit unit) {
      // A null unit, such as a failed lookup in execute, makes the call do nothing.
      if(unit != null) {
         app.model3.Unit view;
         if(unit.hasOwn) {
            view = unit.own.city;
         } else {
            view = unit.posComp.getTile().getOwner();
         }

         ActionRule.Condition genBlueprint = unit.genBlueprint;

         for(int i = 0; i < genBlueprint.exclusions.list.size; ++i) {
            Subject scoreSubject = genBlueprint.exclusions.keyAt(i);
            int current = view.getHealth(scoreSubject);
            // Each exclusion amount is added on top of the view's current score for that subject.
            view.setHealth(scoreSubject, genBlueprint.exclusions.get(scoreSubject).intValue() + current);
         }

         Unit refunder = unit.gen.target;
         int movePoints = refunder.genBlueprint.minCount;
         if(movePoints > 0 && refunder.hasArm && refunder.hasMov) {
            TroopGroup arm = refunder.arm;
            // The points are scaled by how full the group is: 10 points at level 3 with capacity 4
            // give 30 / 4 = 7. A result of 0 is raised to 1.
            movePoints = movePoints * arm.level / arm.getCapacity();
            if(movePoints == 0) {
               movePoints = 1;
            }
         }

         int defenderCount = view.countFriends(world);
         ObjectList defenders;
         if(defenderCount > 0) {
            defenders = new ObjectList(defenderCount, 0);
            for(int i = 0; i < defenderCount; ++i) {
               defenders.add(CombatScores.getEntryAt(world, view, i));
            }
         } else {
            // This is only an initial capacity. The loop adds every piece that has hasCiv set.
            defenders = new ObjectList(world.board.countSettlements(world), 0);
            for(int i = 0; i < world.getPieceCount(); ++i) {
               Unit piece = world.getPieceAt(i);
               if(piece.hasCiv) {
                  defenders.add(piece);
               }
            }
         }

         if(defenders.size > 0) {
            final Coordinate origin = unit.posComp.getPosition();
            // nearest first, ties broken by id
            defenders.sort(
               new Comparator() {
                  @Override
                  public final int compare(Object first, Object second) {
                     Unit a = (Unit)first;
                     Unit b = (Unit)second;
                     Coordinate aPos = a.posComp.getPosition();
                     int aDist = aPos.distanceTo(origin);
                     int bDist = b.posComp.getPosition().distanceTo(origin);
                     // Distance is compared first, then id, so equal distances still sort in a
                     // fixed order.
                     return aDist < bDist?-1:(aDist > bDist?1:a.id.compareTo(b.id));
                  }
               }
            );

            // each defender takes 40% of what is left; the nearest one also gets the remainder
            for(int i = 0; i < defenders.size; ++i) {
               Unit defender = (Unit)defenders.get(i);
               // The shares shrink each time: 10 points over 2 defenders give 4, then 2 (40% of
               // 6). That leaves 4 extra for the nearest, who ends with 8.
               int share = movePoints * 40 / 100;
               movePoints -= share;
               City civ = defender.civ;
               civ.updateShare(world, civ.share + share);
            }

            // defenders is non-empty here, so index 0 exists, and after the sort it is the
            // nearest.
            City nearest = ((Unit)defenders.get(0)).civ;
            nearest.updateShare(world, nearest.share + movePoints);
         }

         // Removal and the distance recalculation happen only after every share has been paid.
         world.removePiece(unit);
         world.recalculateTileDistances();
      }
   }

   @Override
   public final int getTypeId() {
      return 404;
   }

   @Override
   public final void execute(World world) {
      applyRefund(world, world.getPieceById(this.unitId));
   }

   @Override
   public final void prepare(World world) {
   }
}
