/*
 * A rule that links two actors in an attack. Each actor's weapon queue first takes that side's
 * unit id. Each queue then receives a local event that names both ids, is stamped with the current
 * turn and carries a text tag. execute finds the actors by the two position indices and passes the
 * two unit indices on as ids. The codec stores the four indices and then the tag.
 */
package game.action;

import app.model3.Unit;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.EventQueue;
import app.model3.Pair;
import app.save.World;
import protocol.Rule;

public final class PairedAttackEffect extends Rule {

	public Index firstUnit;
	public Index secondUnit;
	public Index firstPos;
	public Index secondPos;
	public String tag;

	/**
	 * Both events pass first and second in the same order, but each starts with its own side's id.
	 * The first queue gets insert flag true and the second gets false.
	 */
	public static void linkAttacks(World world, Index firstId, Index secondId, Unit first, Unit second, String tag) {
		first.weapon.take(firstId);
		second.weapon.take(secondId);
		// The turn is read once, so both events carry the same timestamp.
		long now = world.defaultChannel.turn;
		EventQueue firstQueue = first.weapon;
		Pair.LocalEvent firstRequest = new Pair.LocalEvent(firstId, secondId, now, first, second);
		firstRequest.text = tag;
		firstQueue.insert(firstRequest, true);
		EventQueue secondQueue = second.weapon;
		Pair.LocalEvent secondRequest = new Pair.LocalEvent(secondId, firstId, now, first, second);
		secondRequest.text = tag;
		secondQueue.insert(secondRequest, false);
	}

	@Override
	public void execute(World world) {
		// Actors come from the position indices, not the unit indices. Mixing them up would link
		// the wrong actors or ids.
		Unit first = world.getActorById(this.firstPos);
		Unit second = world.getActorById(this.secondPos);
		linkAttacks(world, this.firstUnit, this.secondUnit, first, second, this.tag);
	}

	@Override
	public int getTypeId() {
		return 500;
	}

	@Override
	public void prepare(World world) {
	}

	public static final Codec codec = new Codec();

	public static final class Codec extends Serializer {

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			PairedAttackEffect effect = new PairedAttackEffect();
			effect.firstUnit = Index.serializer.read(reader);
			effect.secondUnit = Index.serializer.read(reader);
			effect.firstPos = Index.serializer.read(reader);
			effect.secondPos = Index.serializer.read(reader);
			// The tag is the last field. readObject and writeObject must keep the same five-field
			// order.
			effect.tag = reader.readString();
			return effect;
		}

		@Override
		public int version() {
			return 1;
		}

		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			PairedAttackEffect effect = (PairedAttackEffect)value;
			Index.serializer.write(writer, effect.firstUnit);
			Index.serializer.write(writer, effect.secondUnit);
			Index.serializer.write(writer, effect.firstPos);
			Index.serializer.write(writer, effect.secondPos);
			writer.writeString(effect.tag);
		}
	}
}
