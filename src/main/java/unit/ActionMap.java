/*
 * Keeps one sound cue per unit action in a keyed cache and reads and writes that mapping through
 * its serializer. Each Action constant carries the PieceEvent it stands for. The writer emits the
 * entry count, then for each entry the action's ordinal as a short followed by its cue. The reader
 * rebuilds the entries in the same order, turning each ordinal back into an action through
 * Action.VALUES. acquire and release hold no resources.
 */
package unit;

import static game.data.SoundCue.SoundCueInstance.PieceEvent.*;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.store2.KeyedCache;
import game.data.SoundCue;
import game.data.SoundCue.SoundCueInstance.PieceEvent;

/**
 * Stores the cue for each action that a unit takes.
 */
public final class ActionMap implements RefCounted
{
   /**
    * An enum of something special that a unit can do.
    */
   public enum Action
   {
      CREATE(PIECE_CREATE),
      REMOVE(PIECE_REMOVE),
      REVAMP(PIECE_REVAMP),
      SELECT(PIECE_SELECT),

      MOTION(PIECE_MOTION),

      ATTACK(PIECE_ATTACK),
      COMBAT(PIECE_COMBAT),
      IMPACT(PIECE_IMPACT),
      DEFEAT(PIECE_DEFEAT),

      INVADE(PIECE_INVADE),

      OUTPUT(PIECE_OUTPUT);

      /**
       * The reader indexes this array with stored ordinals, so reordering or inserting constants
       * changes what saved data means. An ordinal outside the array throws
       * ArrayIndexOutOfBoundsException.
       */
      public final static Action[] VALUES = Action.values();
      public final PieceEvent piece;

      Action(PieceEvent piece)
      {
         this.piece = piece;
      }
   }

   public static final Serializer serializer = new Serializer()
   {
      @Override
      public int version()
      {
         return 1;
      }

      @Override
      public Object readObject(LookaheadReader input, int version)
      {
         ActionMap m = new ActionMap();
         final int actions_size = input.readInt();
         m.actions = new KeyedCache<>(actions_size);
         for (int i = 0; i < actions_size; ++i)
         {
            final Action action = Action.VALUES[input.readShort()];
            final SoundCue use;
            // A false flag means no cue was stored, and the action is put with a null cue.
            if (input.readBoolean())
            {
               input.beginBlock(1);
               use = new SoundCue();
               use.id = Index.serializer.read(input);
               use.name = input.readString();
               input.endBlock();
            }
            else
            {
               use = null;
            }
            m.actions.put(action, use);
         }
         return m;
      }

      @Override
      public void writeObject(ControlWriter output, Object value) throws IoException
      {
         ActionMap map = (ActionMap) value;
         output.writeInt(map.actions.list.size);
         for (int i = 0; i < map.actions.list.size; ++i)
         {
            final Action action = map.actions.keyAt(i);
            // Eleven actions fit easily in a short, and the reader reverses this with
            // Action.VALUES.
            output.writeShort((short) action.ordinal());
            SoundCue.CODEC.write(output, map.actions.get(action));
         }
      }
   };

   public KeyedCache<Action, SoundCue> actions;

   /**
    * The cache is sized for every action; a bare new ActionMap keeps a null actions field until a
    * caller sets it, and setAction would then throw NullPointerException.
    */
   public static ActionMap create()
   {
      ActionMap m = new ActionMap();
      m.actions = new KeyedCache<>(Action.VALUES.length);
      return m;
   }

   @Override
   public void acquire()
   {
      // Nothing to acquire.
   }

   public void setAction(Action action, SoundCue use)
   {
      actions.put(action, use);
   }

   @Override
   public void release()
   {
      // Nothing to release.
   }
}
