/*
 * Persists only the target id of a PlanCapture. PlanSerializer writes the type code before it and
 * the shared Plan fields after it.
 */
package ai.plan;

import app.loader.Serializer;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import app.ids.Index;

public final class PlanCaptureSerializer extends Serializer {
	@Override
	public final Object readObject(LookaheadReader buf, int version) {
		// The version argument is not consulted.
		final PlanCapture me = new PlanCapture();
		
		// target
        me.target = (Index) Index.serializer.read(buf);
		
		return me;
	}

	@Override
	public final void writeObject(ControlWriter buf, Object o) throws IoException {
		final PlanCapture me = (PlanCapture)o;
		Index.serializer.write(buf, me.target);
	}

	@Override
	public final int version() {
		return 1;
	}
}
