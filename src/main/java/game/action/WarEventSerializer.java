package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

/**
 * Field order here must match write exactly; changing it breaks existing saves at version 1.
 */
public final class WarEventSerializer extends Serializer {

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public Object read(LookaheadReader r, int v) {
		WarEvent b = new WarEvent();
		// Sides are read before bonuses, mirroring write.
		b.sideA = (Index) Index.serializer.readObject(r);
		b.sideB = (Index) Index.serializer.readObject(r);
		b.bonusA = r.readInt();
		b.bonusB = r.readInt();
		return b;
	}

	@Override
	public void write(ControlWriter control, Object o) throws IoException {
		WarEvent b = (WarEvent) o;
		Index.serializer.writeObject(control, b.sideA);
		Index.serializer.writeObject(control, b.sideB);
		control.writeInt(b.bonusA);
		control.writeInt(b.bonusB);
	}

}
