/*
 * Sets a unit's bonusStat field to the ZoomLevel value carried in the rule. The serializer built
 * in the static block writes and reads unitId, then mode, in that order under version 1. execute
 * looks the unit up by index and assigns the value; prepare is empty.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.model3.ZoomLevel;
import app.save.World;
import protocol.Rule;

public final class AssignMode extends Rule {
   public Index unitId;
   public ZoomLevel mode;

   static {
      new Serializer() {
         @Override
         public final Object readObject(LookaheadReader reader, int length) {
            AssignMode action = new AssignMode();
            action.unitId = Index.serializer.read(reader);
            // The codec read returns Object, so it is cast to ZoomLevel. The field order mirrors
            // writeObject.
            action.mode = (ZoomLevel)ZoomLevel.codec.read(reader);
            return action;
         }

         @Override
         public final void writeObject(ControlWriter writer, Object value) throws IoException {
            AssignMode action = (AssignMode)value;
            Index.serializer.write(writer, action.unitId);
            ZoomLevel.codec.write(writer, action.mode);
         }

         @Override
         public final int version() {
            return 1;
         }
      };
   }

   @Override
   public final int getTypeId() {
      return 304;
   }

   @Override
   public final void execute(World world) {
      Unit u = world.getActorById(this.unitId);
      // This replaces whatever value the unit held before; nothing else on the unit changes.
      u.bonusStat = this.mode;
   }

   @Override
   public final void prepare(World world) {
   }
}
