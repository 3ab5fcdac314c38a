/*
 * Encodes an EffectEvent as its two indexes, sourceRef then targetRef; readObject must consume
 * them in the same order writeObject emits them, and it ignores the version argument.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class EffectEventSerializer extends Serializer {

	@Override
	public int version() {
		return 1;
	}

	@Override
	public Object readObject(LookaheadReader r, int v) {
		EffectEvent b = new EffectEvent();
		b.sourceRef = Index.serializer.read(r);
		b.targetRef = Index.serializer.read(r);
		return b;
	}

	@Override
	public void writeObject(ControlWriter control, Object o) throws IoException {
		EffectEvent b = (EffectEvent) o;
		Index.serializer.write(control, b.sourceRef);
		Index.serializer.write(control, b.targetRef);
	}
}
