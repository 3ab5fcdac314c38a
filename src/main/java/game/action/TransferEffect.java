/*
 * A rule that, for a piece and an estate found by index, adds the estate's upgrade costs to the
 * piece's own city. If the piece's civ supports the estate, it also adds the estate to the civ's
 * units, adds the estate's area to the civ's bonus and clears the estate's pending state. Only the
 * two indices are serialized.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.City;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.ShortVector;
import app.save.World;
import app.usage.Subject;
import game.data.Estate;
import protocol.Rule;
import unit.Unit;

public final class TransferEffect extends Rule {

	public Index unit;
	public Index target;

	public static void transfer(Unit piece, Estate estate) {
		app.model3.Unit leader = piece.own.city;

		// Costs are added here, the reverse of the subtraction in the reset and clear rules. This
		// happens whether or not the estate turns out to be supported.
		for(int i = 0; i < estate.upgradeCosts.list.size; ++i) {
			Subject subject = estate.upgradeCosts.keyAt(i);
			int current = leader.getHealth(subject);
			leader.setHealth(subject, estate.upgradeCosts.get(subject) + current);
		}

		City city = piece.civ;
		// An unsupported estate leaves the civ unchanged, though the costs above have already been
		// applied.
		if (city.isSupported(estate)) {
			city.units.add(estate);
			ShortVector area = estate.area;
			city.bonus.add(area);
			city.clearPending(estate);
		}

	}

	@Override
	public void execute(World world) {
		Unit piece = world.getPieceById(this.unit);
		Estate estate = world.getEstate(this.target);
		transfer(piece, estate);
	}

	@Override
	public int getTypeId() {
		return 411;
	}

	@Override
	public void prepare(World world) {
	}

	public static final Codec codec = new Codec();

	public static final class Codec extends Serializer {

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			TransferEffect effect = new TransferEffect();
			// unit is read before target, matching writeObject; swapping them would attach the
			// wrong records.
			effect.unit = Index.serializer.read(reader);
			effect.target = Index.serializer.read(reader);
			return effect;
		}

		@Override
		public int version() {
			return 1;
		}

		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			TransferEffect effect = (TransferEffect)value;
			Index.serializer.write(writer, effect.unit);
			Index.serializer.write(writer, effect.target);
		}
	}
}
