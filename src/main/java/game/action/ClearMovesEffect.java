/*
 * A rule that takes the cost of a piece's current out level from a holder of per-subject values.
 * The piece is looked up by its target index. The holder is the piece's own city if it has one,
 * and otherwise the piece's owner. After the costs are taken, the level is passed back through
 * setLevel. The codec stores only the target index.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.Enhancement;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import app.usage.Subject;
import app.largeness.Largeness;
import protocol.Rule;
import unit.Unit;

public final class ClearMovesEffect extends Rule {

	public Index target;

	@Override
	public void execute(World world) {
		Unit piece = world.getPieceById(this.target);
		clearMoves(piece);
	}

	@Override
	public int getTypeId() {
		return 408;
	}

	@Override
	public void prepare(World world) {
	}

	public static void clearMoves(Unit piece) {
		app.model3.Unit leader;
		// The holder falls back to the owner, so a piece without its own city still pays.
		if (piece.hasOwn) {
			leader = piece.own.city;
		} else {
			leader = piece.getOwner();
		}

		Enhancement out = piece.out;
		Enhancement.EnhancementInfo info = out.target.outBlueprint;
		Largeness size = out.level;
		// The cost table is indexed by ordinal minus one. BASE is skipped, so it has no row and
		// pays nothing.
		if (size != Largeness.BASE) {
			for(int i = 0; i < info.costs[size.ordinal() - 1].list.size; ++i) {
				Subject subject = info.costs[size.ordinal() - 1].keyAt(i);
				// Each listed subject's amount is subtracted from the holder's current value.
				// Nothing here floors the result.
				leader.setHealth(subject, leader.getHealth(subject) - info.costs[size.ordinal() - 1].get(subject));
			}
		}

		Largeness currentSize = piece.out.level;
		piece.out.setLevel(currentSize);
	}

	public static final Codec codec = new Codec();

	public static final class Codec extends Serializer {

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			ClearMovesEffect effect = new ClearMovesEffect();
			effect.target = Index.serializer.read(reader);
			return effect;
		}

		@Override
		public int version() {
			return 1;
		}

		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			ClearMovesEffect effect = (ClearMovesEffect)value;
			Index.serializer.write(writer, effect.target);
		}
	}
}
