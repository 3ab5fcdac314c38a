/*
 * Applies an estate to a piece: execute resolves the piece from sourceRef and the estate from
 * targetRef, then applyEffect charges the owner's stock and registers the estate with the piece's
 * city.
 */
package game.action;

import app.city.City;
import game.data.Estate;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import app.usage.Subject;
import protocol.Rule;

public final class EffectEvent extends Rule {

	public static final EffectEventSerializer serializer = new EffectEventSerializer();

	public Index sourceRef;

	public Index targetRef;

	@Override
	public void execute(World world) {
		unit.Unit m = world.getPieceById(this.sourceRef);
		Estate fx = world.getEstateById(this.targetRef);
		EffectEvent.applyEffect(m, fx);
	}

	@Override
	public void prepare(World world) {
	}

	@Override
	public int getTypeId() {
		return 410;
	}

	public static void applyEffect(unit.Unit actor, Estate estate) {
		Unit holder = actor.own.city;
		// Pay the estate's costs.
		for (int i = 0; i < estate.inputs.list.size; i++) {
			Subject subject = estate.inputs.keyAt(i);
			int prev = holder.getStock(subject);
			int change = estate.inputs.get(subject).intValue();
			holder.setStock(subject, prev - change);
		}
		City city = actor.civ;
		// The isSupported check keeps a repeated application from adding the estate and its area a
		// second time, but the input costs above are charged on every call.
		if (!city.isSupported(estate)) {
			city.units.add(estate);
			city.bonus.add(estate.area);
			city.clearPending(estate);
		}
	}

}
