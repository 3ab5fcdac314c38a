/*
 * Saves a Population as flags, seed, individual count and then each Individual through
 * Individual.SERIALIZER; reading follows the same order and rebuilds the list by appending.
 */
package climate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;
import climate.Population.Individual;

public final class PopulationSerializer extends Serializer {

    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader reader, final int typeId) {
        final var population = new Population();

        population.flags = reader.readByte();
        population.seed = reader.readInt();

        // A zero or negative count yields an empty list, since the loop body never runs.
        final var length = reader.readInt();
        population.individuals = new ObjectList<>(16, 0);

        for (int i = 0; i < length; i++) {
            population.individuals.add((Individual) Individual.SERIALIZER.read(reader));
        }

        return population;
    }

    @Override
    public void writeObject(final ControlWriter writer, final Object value) throws IoException {
        final var population = (Population) value;

        writer.writeByte(population.flags);
        writer.writeInt(population.seed);

        // The count comes before the entries so the reader knows how many Individuals to read.
        writer.writeInt(population.individuals.size);

        for (int i = 0; i < population.individuals.size; i++) {
            Individual.SERIALIZER.write(writer, population.individuals.get(i));
        }
    }

}
