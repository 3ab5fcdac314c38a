/*
 * Swaps the MemberRef held in a unit's movement field and keeps the unit's attackStat in step with
 * the linked profile's resources. execute detaches the old link and subtracts its resources. It
 * then attaches the new link, or none when linkId is null, and adds that link's resources.
 * AttachLinkCodec serializes the two indices.
 */
package game.action;

import app.ids.Index;
import app.model3.MemberRef;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class AttachLink extends Rule {
   public Index unitId;
   public Index linkId;
   public static final AttachLinkCodec codec = new AttachLinkCodec();

   @Override
   public final int getTypeId() {
      return 307;
   }

   @Override
   public final void execute(World world) {
      Unit unit = world.getActorById(this.unitId);
      MemberRef actor;
      if(this.linkId != null) {
         actor = (MemberRef)world.memberRefs.map.get(this.linkId);
      } else {
         actor = null;
      }

      MemberRef current = unit.movement;
      // If the old link points back at this unit through roomRef, that back-reference is cleared
      // before the link is dropped.
      if(current != null && unit.equals(current.roomRef)) {
         current.roomRef = null;
      }

      MemberRef previous = unit.movement;
      if(previous != null) {
         // The old contribution is subtracted before the new one is added. For example, old
         // resources 5 and new 3 move the stat by -5, then by +3.
         unit.attackStat.subtract(previous.profile.resources);
      }

      unit.movement = actor;
      if(actor != null) {
         unit.attackStat.add(actor.profile.resources);
      }

   }

   @Override
   public final void prepare(World world) {
   }
}
