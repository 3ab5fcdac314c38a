/*
 * Reads and writes a MoveOrder as a fixed sequence of fields: origin index, move type, path
 * length, the path coordinates, path end, target index, hasTarget flag, then start and end costs.
 * readObject must consume the fields in exactly the order writeObject emits them.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import grid.Coordinate;
import grid.DepthState;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import java.util.ArrayList;
import java.util.List;

public final class LayoutStateSerializer extends Serializer {

    @Override
    public final Object readObject(LookaheadReader in, int serialVersion) {
        MoveOrder slot = new MoveOrder();
        slot.origin = Index.serializer.read(in);
        slot.moveType = (DepthState) DepthState.SERIALIZER.read(in);
        int count = in.readInt();
        // A negative length is rejected before any coordinate is read; a length of zero gives an
        // empty path array.
        if (count < 0) {
            throw new IllegalArgumentException("Invalid path length: " + count);
        }
        List<Coordinate> path = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            path.add((Coordinate) Coordinate.SERIALIZER.read(in));
        }
        slot.path = path.toArray(new Coordinate[0]);
        slot.pathEnd = (Coordinate) Coordinate.SERIALIZER.read(in);
        slot.targetId = Index.serializer.read(in);
        slot.hasTarget = in.readBoolean();
        slot.startCost = in.readInt();
        slot.endCost = in.readInt();
        return slot;
    }

    @Override
    public final void writeObject(ControlWriter out, Object obj) throws IoException {
        MoveOrder slot = (MoveOrder) obj;
        Index.serializer.write(out, slot.origin);
        DepthState.SERIALIZER.write(out, slot.moveType);
        // The length is written first so the reader knows how many coordinates follow; path must
        // be non-null here.
        out.writeInt(slot.path.length);
        for (int i = 0; i < slot.path.length; i++) {
            Coordinate.SERIALIZER.write(out, slot.path[i]);
        }
        Coordinate.SERIALIZER.write(out, slot.pathEnd);
        Index.serializer.write(out, slot.targetId);
        out.writeBoolean(slot.hasTarget);
        out.writeInt(slot.startCost);
        out.writeInt(slot.endCost);
    }

    @Override
    public final int version() {
        // Format version 1; readObject does not look at serialVersion.
        return 1;
    }

}
