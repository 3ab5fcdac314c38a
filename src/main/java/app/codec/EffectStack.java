/*
 * Holds the effects queued for one unit, keyed by that unit's id; the last list element is the
 * top. The nested serializer writes the key, the effect count and then each effect through the
 * Effect codec.
 */
package app.codec;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;

public final class EffectStack {
    public Index sessionKey; //Id of the unit this stack belongs to
    public ObjectList<Effect> effects;

    public EffectStack() {}

    public EffectStack(Unit unit) {
        // A null unit gives a null key, and findState answers a null key with null.
        sessionKey = unit != null ? unit.id : null;
        effects = new ObjectList(64, 0);
    }

    public final Unit findState(World world) {
        return sessionKey == null ? null : world.getActorById(sessionKey);
    }

    public final Effect get(int index) {
        return effects.get(index);
    }

    // Returns the top effect without removing it
    public final Effect pop() {
        int size = effects.size;
        // An empty stack yields null rather than throwing.
        if (size <= 0) return null;
        return effects.get(size - 1);
    }

    public final boolean isNotEmpty() {
        return effects.size >= 1;
    }

    public static final Serializer serializer = new Serializer();
    public static final class Serializer extends app.loader.Serializer {
        @Override
        public final int version() {return 1;}
        @Override
        public final void writeObject(ControlWriter stream, Object obj) throws IoException {
            EffectStack value = (EffectStack) obj;
            Index.serializer.write(stream, value.sessionKey);
            stream.writeInt(value.effects.size);
            // Effects are written bottom to top, so reading them back in order restores the same
            // top.
            for (int i = 0; i < value.effects.size; i++) Effect.serializer.write(stream, value.effects.get(i));
        }
        @Override
        public final Object readObject(LookaheadReader stream, int version) {
            EffectStack value = new EffectStack();
            value.sessionKey = (Index) Index.serializer.read(stream);
            int fc = stream.readInt();
            // Initial capacity is clamped to 0..64: a count of 200 starts at 64, and a count of -3
            // starts at 0, after which the loop reads nothing.
            value.effects = new ObjectList(Math.max(0, Math.min(fc, 64)), 0);
            for (int i = 0; i < fc; i++) value.effects.add((Effect) Effect.serializer.read(stream));
            return value;
        }
    }
}
