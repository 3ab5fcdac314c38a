/*
 * Looks up a unit by index and has the rule's Priority value apply itself to the world and that
 * unit. The static block builds a Serializer that writes and reads unitId, then effect, in that
 * order under version 1. prepare is empty, so all the work happens in execute.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Priority;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class ApplyEffect extends Rule {
   public Index unitId;
   public Priority effect;

   static {
      new Serializer() {
         @Override
         public final Object readObject(LookaheadReader reader, int length) {
            ApplyEffect action = new ApplyEffect();
            action.unitId = Index.serializer.read(reader);
            // The read order must match writeObject: the index first, then the effect. Swapping
            // either side would misread every later field.
            action.effect = (Priority)Priority.codec.read(reader);
            return action;
         }

         @Override
         public final void writeObject(ControlWriter writer, Object value) throws IoException {
            ApplyEffect action = (ApplyEffect)value;
            Index.serializer.write(writer, action.unitId);
            Priority.codec.write(writer, action.effect);
         }

         @Override
         public final int version() {
            return 1;
         }
      };
   }

   @Override
   public final int getTypeId() {
      // This is the fixed type tag. Each rule class in this package returns its own distinct
      // number.
      return 308;
   }

   @Override
   public final void execute(World world) {
      // The unit is resolved from the world when the rule runs, so the rule carries only its
      // index.
      Unit u = world.getActorById(this.unitId);
      this.effect.apply(world, u);
   }

   @Override
   public final void prepare(World world) {
   }
}
