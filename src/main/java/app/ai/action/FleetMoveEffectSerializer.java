/*
 * Writes a FleetMoveEffect as its source index, its DepthState and its movement steps with a count
 * in front, then the final coordinate and the destination index. It reads them back in the same
 * order. The count lets the reader know how many coordinates belong to the path.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import grid.Coordinate;
import grid.DepthState;
import app.ids.Index;
import app.loader.Serializer;

import java.util.ArrayList;
import java.util.List;

public final class FleetMoveEffectSerializer extends Serializer {

    @Override
    public void writeObject(final ControlWriter w, final Object value) throws IoException {
        final FleetMoveEffect self = (FleetMoveEffect) value;

        Index.serializer.write(w, self.sourceRef);
        DepthState.SERIALIZER.write(w, self.fleetRef);
        // The path must be non-null, because its length is written before the coordinates.
        w.writeInt(self.movementSteps.length);
        for (int i = 0; i < self.movementSteps.length; ++i) {
            Coordinate.SERIALIZER.write(w, self.movementSteps[i]);
        }
        Coordinate.SERIALIZER.write(w, self.finalStep);
        Index.serializer.write(w, self.destinationRef);
    }

    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader r, final int version) {
        final FleetMoveEffect self = new FleetMoveEffect();

        self.sourceRef = Index.serializer.read(r);
        self.fleetRef = (DepthState) DepthState.SERIALIZER.read(r);
        final int stepCount = r.readInt();
        // A negative count stops the read with an exception; a count of 0 gives an empty path.
        if (stepCount < 0) {
            throw new UncheckedException("Invalid movement step count: " + stepCount);
        }
        final List<Coordinate> steps = new ArrayList<>();
        for (int i = 0; i < stepCount; ++i) {
            steps.add((Coordinate) Coordinate.SERIALIZER.read(r));
        }
        // The list becomes an array of exactly stepCount coordinates.
        self.movementSteps = steps.toArray(new Coordinate[0]);
        self.finalStep = (Coordinate) Coordinate.SERIALIZER.read(r);
        self.destinationRef = Index.serializer.read(r);

        return self;
    }
}
