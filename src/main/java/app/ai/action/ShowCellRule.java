/*
 * Describes placing a piece. prepare calls PieceMoveAction.applyPlacement on the world directly.
 * createResult returns a PieceMoveAction for the piece when its state and control allow it. The
 * codec writes only the target index.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.PieceMoveAction;
import protocol.Rule;
import search.AStarPathfinder;

public final class ShowCellRule extends Effect {

    public Index target;

    public ShowCellRule() {
        super(0);
    }

    public ShowCellRule(long value) {
        super(value);
    }

    @Override
    public void prepare(World world) {
        PieceMoveAction.applyPlacement(world, world.getPieceById(target));
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final unit.Unit piece = world.getPieceById(target);
        // The first group needs a civ or out component, a civ that is not in unrest, and an out
        // component that is not stacked. The second group needs control: owned pieces need a
        // non-null city equal to the actor, and unowned ones need a non-null tile owner equal to
        // the actor. A piece with only an out component passes the first group as long as it is
        // not stacked.
        if (piece == null || !((piece.hasCiv || piece.hasOut) && (!piece.hasCiv || !piece.civ.isUnrest()) && (!piece.hasOut || !piece.out.isStacked())) || !((!piece.hasOwn || piece.own.city != null) && (!piece.hasOwn || actor.equals(piece.own.city)) && (piece.hasOwn || piece.posComp.getTile().owner != null) && (piece.hasOwn || actor.equals(piece.posComp.getTile().owner)))) return null;
        final PieceMoveAction cell = new PieceMoveAction();
        cell.target = piece.id;
        return cell;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        // Each rule in these files returns a different constant from getType.
        return 415;
    }

    public static final class ShowCellRuleCodec extends Serializer {

        @Override
        public Object readObject(LookaheadReader lookaheadReader, int version) {
            final ShowCellRule rule = new ShowCellRule();
            rule.target = (Index) Index.serializer.read(lookaheadReader);
            return rule;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final ShowCellRule rule = (ShowCellRule)value;
            Index.serializer.write(writer, rule.target);
        }

        @Override
        public int version() {
            return 1;
        }

    }

    public static final ShowCellRuleCodec CODEC = new ShowCellRuleCodec();

}
