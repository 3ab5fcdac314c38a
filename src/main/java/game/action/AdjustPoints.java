/*
 * Sets the world's countdown in prepare. A nonzero points value becomes the new remaining count,
 * zero counts it down by one, and execute does nothing.
 */
package game.action;

import protocol.Rule;
import app.save.World;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import timer.Countdown;
import app.math.MathUtil;

public final class AdjustPoints extends Rule {
    public int points;

    static {
        new Serializer() {
            @Override
            public final Object readObject(LookaheadReader reader, int version) {
                AdjustPoints action = new AdjustPoints();
                // The body holds only the int points, read in the order it is written.
                action.points = reader.readInt();
                return action;
            }

            @Override
            public final void writeObject(ControlWriter writer, Object o) {
                writer.writeInt(((AdjustPoints) o).points);
            }

            @Override
            public final int version() {
                return 1;
            }
        };
    }

    @Override
    public final void prepare(World world) {
        Countdown countdown = world.countdown;
        int value = this.points;
        // a value of 0 counts the current countdown down by one
        if (value != 0) {
            // Clamped to at least 0: points -4 sets remaining to 0, and points 7 sets it to 7.
            countdown.remaining = MathUtil.clamp(value, 0, Integer.MAX_VALUE);
        } else {
            // Decrementing stops at 0, so remaining 0 stays 0.
            countdown.remaining = MathUtil.clamp(countdown.remaining - 1, 0, Integer.MAX_VALUE);
        }
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 908;
    }

    public final int getPoints() {
        return points;
    }
}
