/*
 * Charges a unit's owning view for filling its troop group and updates the unit's movement and
 * city state. For each elite requirement, reduceStamina subtracts required times free slots over
 * capacityLimit from the view's score, charging at least one slot. If the unit moves and its elite
 * share is positive, its movement level drops by that share, floored at zero, and is marked
 * captured. It then clears the movement's team and tile, sets the city stock to 1, and raises the
 * group level by its free slots.
 */
package game.action;

import app.city.TroopGroup;
import app.ids.Index;
import app.save.World;
import app.usage.Subject;
import protocol.Rule;
import unit.Unit;

public final class ReduceStamina extends Rule {
   public Index unitId;
   public static final ReduceStaminaCodec codec = new ReduceStaminaCodec();

   public static void reduceStamina(Unit unit) {
      TroopGroup arm = unit.arm;
      app.model3.Unit view = unit.own.city;
      TroopGroup.UnitTemplate template = arm.target.armBlueprint;
      int newSlots = arm.availableSlots();
      // Zero free slots are charged as one, so required 6 with capacity 3 still costs 2.
      if(newSlots == 0) {
         newSlots = 1;
      }

      for(int i = 0; i < template.eliteRequirements.list.size; ++i) {
         Subject subject = template.eliteRequirements.keyAt(i);
         int health = view.getHealth(subject);
         int required = template.eliteRequirements.get(subject).intValue();
         // Integer division: required 5 with 4 slots and capacity 8 costs 20 / 8 = 2.
         view.setHealth(subject, health - required * newSlots / template.capacityLimit);
      }

      if(unit.hasMov) {
         arm = unit.arm;
         template = arm.target.armBlueprint;
         int movCost = arm.availableSlots();
         if(template.eliteLimit * movCost / template.capacityLimit > 0) {
            int movLevel = unit.mov.level;
            TroopGroup currentArm = unit.arm;
            movCost = currentArm.availableSlots();
            TroopGroup.UnitTemplate currentTemplate = currentArm.target.armBlueprint;
            // Level 3 minus a share of 5 gives -2, which is floored to 0 below.
            int remaining = movLevel - currentTemplate.eliteLimit * movCost / currentTemplate.capacityLimit;
            movCost = remaining;
            if(remaining < 0) {
               movCost = 0;
            }

            app.city.Movement movement = unit.mov;
            movement.level = movCost;
            movement.captured = true;
         }
      }

      if(unit.hasMov) {
         app.city.Movement mov = unit.mov;
         mov.team = null;
         mov.tile = null;
      }

      if(unit.hasCiv) {
         unit.civ.stock = 1;
      }

      // No minimum of one applies here, so zero free slots leave the level unchanged.
      newSlots = unit.arm.availableSlots();
      TroopGroup armRef = unit.arm;
      armRef.setLevel(armRef.level + newSlots);
   }

   @Override
   public final int getTypeId() {
      return 407;
   }

   @Override
   public final void execute(World world) {
      reduceStamina(world.getPieceById(this.unitId));
   }

   @Override
   public final void prepare(World world) {
   }
}
