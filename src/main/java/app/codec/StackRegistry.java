/*
 * Keeps a list of effect stacks looked up by unit id, with a serializer whose format is a count
 * followed by each stack. The no-argument constructor leaves the list null until readObject fills
 * it.
 */
package app.codec;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.store2.ObjectList;

public final class StackRegistry {
    public ObjectList<EffectStack> stacks;
    /**
     * The queue is not serialized, so a registry that is read back starts with a fresh one.
     */
    public final BookmarkQueue queue = new BookmarkQueue();

    public StackRegistry() {}

    public StackRegistry(int capacity) {
        stacks = new ObjectList(capacity, 0);
    }

    public final EffectStack find(Unit unit) {
        for (int i = 0; i < stacks.size; i++) {
            Index id = stacks.get(i).sessionKey;
            // A null key matches only a null unit; otherwise the unit's id must equal the key, and
            // the first match wins.
            boolean match = id == null ? unit == null : (unit != null && id.equals(unit.id));
            if (match) return stacks.get(i);
        }
        return null;
    }

    public final boolean contains(Unit unit) {
        for (int i = 0; i < stacks.size; i++) {
            Index id = stacks.get(i).sessionKey;
            boolean match = id == null ? unit == null : (unit != null && id.equals(unit.id));
            if (match) return true;
        }
        return false;
    }

    public final void add(EffectStack stack) {
        // Duplicates are allowed here; replace keeps one stack per key.
        stacks.add(stack);
    }

    public final void replace(EffectStack stack) {
        for (int i = 0; i < stacks.size; i++) {
            Index id = stacks.get(i).sessionKey;
            boolean match = id == null ? stack.sessionKey == null : id.equals(stack.sessionKey);
            // Every stack with this key is removed, stepping i back so the shifted element is not
            // skipped, and the new stack goes last.
            if (match) {stacks.removeAt(i);i--;}
        }
        stacks.add(stack);
    }

    // Serializer for registries; the instance is not kept
    static {
        new Serializer() {
            public final int version() {return 1;}
            public void writeObject(ControlWriter stream, Object obj) throws IoException {
                StackRegistry value = (StackRegistry) obj;
                stream.writeInt(value.stacks.size);
                for (int i = 0; i < value.stacks.size; i++) EffectStack.serializer.write(stream, value.stacks.get(i));
            }
            public Object readObject(LookaheadReader stream, int version) {
                StackRegistry value = new StackRegistry();
                int sc = stream.readInt();
                // Capacity is clamped to 0..64 as in EffectStack, while all sc stacks are still
                // read.
                value.stacks = new ObjectList(Math.max(0, Math.min(sc, 64)), 0);
                for (int i = 0; i < sc; i++) value.stacks.add((EffectStack) EffectStack.serializer.read(stream));
                return value;
            }
        };
    }
}
