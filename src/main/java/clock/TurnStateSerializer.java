/*
 * Writes a TurnState as its state byte, then a presence flag with an optional block holding the
 * start time in millis, then the turn counter as a long; readObject reads them back in the same
 * order.
 */
package clock;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import app.loader.Serializer;

import app.time.Session;

public final class TurnStateSerializer extends Serializer {
    @Override
    public final Object readObject(LookaheadReader lookaheadReader, int version) {
        TurnState.State type = (TurnState.State) TurnState.State.SERIALIZER.read(lookaheadReader);
        Session turn;
        if (lookaheadReader.readBoolean()) {
            lookaheadReader.beginBlock(1);
            turn = new Session(lookaheadReader.readLong());
            lookaheadReader.endBlock();
        } else {
            turn = null;
        }
        long since = lookaheadReader.readLong();
        // The result goes through the TurnState constructor, which builds its own Session from the
        // decoded millis; a false flag leaves startTime null.
        return new TurnState(type, turn, since);
    }

    @Override
    public final void writeObject(ControlWriter writer, Object object) throws IoException {
        TurnState status = (TurnState) object;
        TurnState.State.SERIALIZER.write(writer, status.state);
        Session turn = status.startTime;
        if (turn != null) {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeLong(turn.millis);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        writer.writeLong(status.turn);
    }

    @Override
    public final int version() {
        return 1;
    }
}
