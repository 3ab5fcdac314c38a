/*
 * Adds a signed amount to the unrest of the city held by a piece. The change is applied in
 * execute, while prepare does nothing. The nested codec reads and writes the piece id and then the
 * amount.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.City;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;

/**
 * Rule that changes the unrest of a piece's city by an amount, which may be negative.
 */
public final class AddProgress extends Rule {

	public static final Codec CODEC = new Codec();

	public Index unit;
	public int   amount;

	@Override
	public final void prepare(final World world) {
	}

	@Override
	public final void execute(final World world) {
		final City city = world.getPieceById(this.unit).civ;
		// The sum is not clamped here: unrest 5 with amount -8 passes -3 to setUnrest, which
		// decides what to keep.
		city.setUnrest(city.unrest + this.amount);
	}

	@Override
	public final int getTypeId() {
		return 917;
	}

	public final int getAmount() {
		return this.amount;
	}

	/**
	 * Body of the rule: the piece id, then the amount.
	 */
	public static final class Codec extends Serializer {

		@Override
		public final Object readObject(final LookaheadReader reader, final int version) {
			final AddProgress action = new AddProgress();
			action.unit = Index.serializer.read(reader);
			// Read in the same order writeObject writes: the id first, then the int.
			action.amount = reader.readInt();
			return action;
		}

		@Override
		public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
			final AddProgress action = (AddProgress) value;
			Index.serializer.write(writer, action.unit);
			writer.writeInt(action.amount);
		}

		@Override
		public final int version() {
			return 1;
		}
	}
}
