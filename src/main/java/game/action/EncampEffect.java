/*
 * A rule that puts the piece found by its target index into an encamped movement state. That state
 * is level zero, captured set, team ENCAMP and no tile. Only the target index is serialized.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.Movement;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import game.data.TargetType;
import protocol.Rule;
import unit.Unit;

public final class EncampEffect extends Rule {

	public Index target;

	@Override
	public void execute(World world) {
		Unit piece = world.getPieceById(this.target);
		Movement mov = piece.mov;
		// Level and tile are overwritten rather than adjusted, so any earlier movement progress on
		// this piece is dropped.
		mov.level = 0;
		mov.captured = true;
		TargetType posture = TargetType.ENCAMP;
		mov.team = posture;
		mov.tile = null;
	}

	@Override
	public int getTypeId() {
		return 400;
	}

	@Override
	public void prepare(World world) {
	}

	public static final Codec codec = new Codec();

	/**
	 * The version 1 format is exactly one Index, written and read by the shared Index serializer.
	 */
	public static final class Codec extends Serializer {

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			EncampEffect effect = new EncampEffect();
			effect.target = Index.serializer.read(reader);
			return effect;
		}

		@Override
		public int version() {
			return 1;
		}

		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			EncampEffect effect = (EncampEffect)value;
			Index.serializer.write(writer, effect.target);
		}
	}
}
