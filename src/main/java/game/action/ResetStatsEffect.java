/*
 * A rule that resets a piece found by index. It subtracts the arm blueprint's defense requirements
 * from the piece's own city. It lowers the movement level by the blueprint's minimum size and
 * clears the movement team and tile. It sets civ stock to 1 and marks the arm as defending.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.Movement;
import app.city.TroopGroup;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import app.usage.Subject;
import protocol.Rule;
import unit.Unit;

public final class ResetStatsEffect extends Rule {

	public Index target;

	@Override
	public void execute(World world) {
		Unit piece = world.getPieceById(this.target);
		reset(piece);
	}

	@Override
	public int getTypeId() {
		return 405;
	}

	@Override
	public void prepare(World world) {
	}

	public static void reset(Unit piece) {
		TroopGroup arm = piece.arm;
		// This uses the own city directly, with no fallback to the owner, so the piece must have
		// an own city.
		app.model3.Unit leader = piece.own.city;
		TroopGroup.UnitTemplate template = arm.target.armBlueprint;

		for(int i = 0; i < template.defenseRequirements.list.size; ++i) {
			Subject subject = template.defenseRequirements.keyAt(i);
			// Each required amount is subtracted from the city's value for that subject, with no
			// floor applied here.
			leader.setHealth(subject, leader.getHealth(subject) - template.defenseRequirements.get(subject));
		}

		boolean hasMov = piece.hasMov;
		if (hasMov) {
			int minimumSize = arm.target.armBlueprint.minimumSize;
			// Only a positive minimum size changes the level. For example, level 3 with minimum 5
			// gives -2, which is floored to 0, and captured is then set.
			if (minimumSize > 0) {
				Movement mov = piece.mov;
				int level = mov.level - minimumSize;
				mov.level = level >= 0 ? level : 0;
				mov.captured = true;
			}
		}

		// Team and tile are cleared for every piece with movement, even when the minimum size is
		// zero.
		if (hasMov) {
			Movement mov = piece.mov;
			mov.team = null;
			mov.tile = null;
		}

		if (piece.hasCiv) {
			piece.civ.stock = 1;
		}

		// The arm is marked defending last, after the city and movement changes.
		arm.setDefending(true);
	}

	public static final Codec codec = new Codec();

	public static final class Codec extends Serializer {

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			ResetStatsEffect effect = new ResetStatsEffect();
			effect.target = Index.serializer.read(reader);
			return effect;
		}

		@Override
		public int version() {
			return 1;
		}

		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			ResetStatsEffect effect = (ResetStatsEffect)value;
			Index.serializer.write(writer, effect.target);
		}
	}
}
