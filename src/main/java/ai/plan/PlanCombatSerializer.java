/*
 * Persists only the target coordinate of a PlanCombat. PlanSerializer writes the type code before
 * it and the shared Plan fields after it.
 */
package ai.plan;

import app.loader.Serializer;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import grid.Coordinate;

public final class PlanCombatSerializer extends Serializer {
	@Override
	public final Object readObject(LookaheadReader buf, int version) {
		// The version argument is not consulted here.
		final PlanCombat me = new PlanCombat();
		
		// target of this operation
		me.target = (Coordinate) Coordinate.SERIALIZER.read(buf);
		
		return me;
	}

	@Override
	public final void writeObject(ControlWriter buf, Object o) throws IoException {
		final PlanCombat me = (PlanCombat)o;
		
		// target of this operation
		Coordinate.SERIALIZER.write(buf, me.target);
	}

	@Override
	public final int version() {
		return 1;
	}
}
