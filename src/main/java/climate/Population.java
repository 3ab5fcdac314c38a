/*
 * Holds a seeded group of Individual records plus a flags byte, all saved through
 * PopulationSerializer. Individual is a plain mutable record whose fields are set directly or
 * through create.
 */
package climate;

import grid.Direction2;
import app.store2.ObjectList;

public final class Population implements GaugeState {

    public static final class Individual {

        public static final IndividualSerializer SERIALIZER = new IndividualSerializer();

        /**
         * Narrows the int arguments by cast, so out-of-range values wrap instead of failing: alpha
         * 40000 is stored as -25536 and mutation 200 as -56.
         */
        public static Individual create(final boolean alive, final long born, final long died, final int alpha,
                final int beta, final int gamma, final Direction2 direction, final int delta, final int mutation) {
            final var mem = new Individual();
            mem.alive = alive;
            mem.born = born;
            mem.died = died;
            mem.alpha = (short) (alpha);
            mem.beta = (short) (beta);
            mem.gamma = (short) (gamma);
            mem.heading = direction;
            mem.delta = (short) (delta);
            mem.mutation = (byte) (mutation);
            return mem;
        }

        public boolean alive;

        public long born;

        public long died;

        public short alpha;

        public short beta;

        public short gamma;

        public Direction2 heading;

        public short delta;

        public byte mutation;
    }

    public static final PopulationSerializer SERIALIZER = new PopulationSerializer();

    public int seed;

    public ObjectList<Individual> individuals;

    public byte flags;

}
