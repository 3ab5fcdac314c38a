/*
 * Stores a TurnState.State as one byte holding its ordinal and restores it by indexing
 * State.VALUES, so reordering or inserting constants changes what stored bytes mean.
 */
package clock;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.loader.Serializer;

public final class StateSerializer extends Serializer {

    public StateSerializer() {

    }

    @Override
    public final Object readObject(LookaheadReader lookaheadReader, int version) {
        return TurnState.State.VALUES[lookaheadReader.readByte()];
    }

    @Override
    public final void writeObject(ControlWriter writer, Object object) {
        TurnState.State type = (TurnState.State) object;
        int ordinal = type.ordinal();
        writer.writeByte((byte) ordinal);
    }

    @Override
    public final int version() {
        return 1;
    }
}
