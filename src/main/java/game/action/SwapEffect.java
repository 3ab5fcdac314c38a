/*
 * A rule that gives two actors bonus values and then moves their relation to cease-fire. swap
 * applies both bonuses, then requires the first actor's stance toward the second to be
 * cooperative, and throws if it is not. On success, both sides get CEASE_FIRE and the same score,
 * which is the negated stance priority. valueFor reports which bonus belongs to a given actor.
 */
package game.action;

import app.model3.Unit;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.DiplomacyState;
import app.model3.DiplomaticStance;
import app.save.World;
import protocol.Rule;

public final class SwapEffect extends Rule {

	public Index first;
	public Index second;
	public int firstValue;
	public int secondValue;

	/**
	 * Bonuses are added before the cooperative check, so they stay applied when the check throws.
	 */
	public static void swap(World world, Unit first, Unit second, int firstValue, int secondValue) {
		first.addBonus(world, firstValue);
		second.addBonus(world, secondValue);
		DiplomaticStance stance = first.armor.getRelation(second);
		if (!stance.cooperative) {
			throw new UncheckedException("not cancelable!");
		} else {
			// The score uses the stance read before either side changes. For example, priority 3
			// gives a score of -3 to both sides.
			int score = -stance.priority;
			DiplomacyState diplomacy = first.armor;
			DiplomaticStance ceaseFire = DiplomaticStance.CEASE_FIRE;
			// The first side is set with flag false and the second with flag true. Each side's
			// score is set right after its own relation.
			diplomacy.setRelation(second, ceaseFire, false);
			first.armor.setScore(score, second);
			second.armor.setRelation(first, ceaseFire, true);
			second.armor.setScore(score, first);
		}
	}

	@Override
	public void prepare(World world) {
	}

	@Override
	public int getTypeId() {
		return 508;
	}

	@Override
	public void execute(World world) {
		Unit firstActor = world.getActorById(this.first);
		Unit secondActor = world.getActorById(this.second);
		swap(world, firstActor, secondActor, this.firstValue, this.secondValue);
	}

	public Unit getFirst(World world) {
		return world.getActorById(this.first);
	}

	public Unit getSecond(World world) {
		return world.getActorById(this.second);
	}

	/**
	 * Returns 0 for null or for an actor that matches neither id. If both ids match, firstValue
	 * wins because it is checked first.
	 */
	public int valueFor(World world, Unit actor) {
		int result = 0;
		if (actor != null) {
			if (this.first.equals(actor.id)) {
				result = this.firstValue;
			} else if (this.second.equals(actor.id)) {
				result = this.secondValue;
			}
		}

		return result;
	}

	public static final Codec codec = new Codec();

	public static final class Codec extends Serializer {

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			SwapEffect effect = new SwapEffect();
			effect.first = Index.serializer.read(reader);
			effect.second = Index.serializer.read(reader);
			// Both indices come before both ints, matching the write order exactly.
			effect.firstValue = reader.readInt();
			effect.secondValue = reader.readInt();
			return effect;
		}

		@Override
		public int version() {
			return 1;
		}

		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			SwapEffect effect = (SwapEffect)value;
			Index.serializer.write(writer, effect.first);
			Index.serializer.write(writer, effect.second);
			writer.writeInt(effect.firstValue);
			writer.writeInt(effect.secondValue);
		}
	}
}
