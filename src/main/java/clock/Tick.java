/*
 * Wraps a turn number as an immutable long; the static block builds a serializer that writes and
 * reads that single long.
 */
package clock;

import app.error.UncheckedException;

import app.loader.Serializer;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

public final class Tick {

    static {
        // The serializer instance is created here but not stored.
        new Serializer() {
            @Override
            public final void writeObject(ControlWriter writer, Object serializable)  {
                Tick tick = (Tick) serializable;
                long turn = tick.ticks;
                writer.writeLong(turn);
            }

            @Override
            public final Object readObject(LookaheadReader lookaheadReader, int version) {
                long ticks = lookaheadReader.readLong();
                return new Tick(ticks);
            }

            @Override
            public final int version() {
                return 1;
            }
        };
    }

    public final long ticks;

    public Tick(long ticks) {
        this.ticks = ticks;
    }


    /**
     * Unlike the public constructor and the serializer's readObject, which take any value, the
     * factory rejects zero and negatives, e.g. of(0) throws.
     */
    public static Tick of(long ticks) {
        if (ticks <= 0) {
            throw new UncheckedException("Tick number needs to be > 0.");
        }
        return new Tick(ticks);
    }
}
