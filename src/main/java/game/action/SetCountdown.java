package game.action;

import core.Action;
import game.Game;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import timer.Countdown;
import app.math.MathUtil;

public final class SetCountdown extends Action {
    public int value;

    static {
        new Serializer() {
            @Override
            public final Object readObject(LookaheadReader reader, int version) {
                SetCountdown action = new SetCountdown();
                action.value = reader.readInt();
                return action;
            }

            @Override
            public final void writeObject(ControlWriter writer, Object o) {
                writer.writeInt(((SetCountdown) o).value);
            }

            @Override
            public final int version() {
                return 1;
            }
        };
    }

    @Override
    public final void apply(Game game) {
        Countdown countdown = game.world.countdown;
        int value = this.value;
        // a value of 0 counts the current countdown down by one
        if (value != 0) {
            countdown.remaining = MathUtil.clamp(value, 0, Integer.MAX_VALUE);
        } else {
            // Decrementing stops at 0, so remaining 0 stays 0.
            countdown.remaining = MathUtil.clamp(countdown.remaining - 1, 0, Integer.MAX_VALUE);
        }
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 908;
    }

    public final int getValue() {
        return value;
    }
}
