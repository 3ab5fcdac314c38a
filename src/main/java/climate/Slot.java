/*
 * Pairs a Species with a count, and the ContextSerializer in the static block saves it as the
 * species id followed by the count. Reading needs the World passed as context, because the species
 * is looked up there by id instead of being stored in full.
 */
package climate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import color.ContextSerializer;

public final class Slot {

    static {
        new ContextSerializer() {
            @Override
            public Object readBody(final LookaheadReader reader, final Object world, final int version) {
                final var population = new Slot();
                // The context object must be a World; any other type fails the cast.
                population.species = ((World) world).findSpecies((Index) Index.serializer.read(reader));
                population.count = reader.readInt();
                return population;
            }

            @Override
            public void writeBody(final ControlWriter writer, final Object world, final Object value)
                    throws IoException {
                final var slot = (Slot) value;
                Index.serializer.write(writer, slot.species.id);
                writer.writeInt(slot.count);
            }

            @Override
            public int getTypeId() {
                return 1;
            }
        };
    }

    public Species species;

    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Requires species to be set.
        return species.toString();
    }

}
