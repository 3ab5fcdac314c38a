package ai.plan;

import app.loader.Serializer;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import geo.Coordinate;

public final class PlanCombatSerializer extends Serializer {
	@Override
	public final Object read(LookaheadReader buf, int version) {
		final PlanCombat me = new PlanCombat();
		
		// target of this operation
		me.target = (Coordinate) Coordinate.serializer.read(buf);
		
		return me;
	}

	@Override
	public final void writeData(ControlWriter buf, Object o) throws IoException {
		final PlanCombat me = (PlanCombat)o;
		
		// target of this operation
		Coordinate.serializer.write(buf, me.target);
	}

	@Override
	public final int version() {
		return 1;
	}
}
