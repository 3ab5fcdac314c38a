package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

/**
 * Reads and writes the source piece id then the target estate id, in this order.
 */
public final class EffectEventSerializer extends Serializer {

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public Object read(LookaheadReader r, int v) {
		EffectEvent b = new EffectEvent();
		b.sourceRef = (Index) Index.serializer.readObject(r);
		b.targetRef = (Index) Index.serializer.readObject(r);
		return b;
	}

	@Override
	public void write(ControlWriter control, Object o) throws IoException {
		EffectEvent b = (EffectEvent) o;
		Index.serializer.writeObject(control, b.sourceRef);
		Index.serializer.writeObject(control, b.targetRef);
	}
}
