/*
 * Describes linking one piece to another. prepare calls linkTo on the first piece's position
 * component, passing the second piece. createResult returns a SwapAction naming both pieces when
 * the actor owns the first and the second can receive it. Only the no-argument constructor exists,
 * so instances start empty and are filled by the codec or by direct field writes.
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
import game.action.SwapAction;
import protocol.Rule;
import search.AStarPathfinder;

public final class LinkPairRule extends Effect {

    public Index firstId;
    public Index secondId;

    public LinkPairRule() {
        super(0);
    }

    @Override
    public void prepare(World world) {
        // Neither lookup is null-checked, so both ids must resolve to pieces before prepare is
        // called.
        final unit.Unit first = world.getPieceById(this.firstId);
        final unit.Unit second = world.getPieceById(this.secondId);
        first.posComp.linkTo(world, second);
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final unit.Unit first = world.getPieceById(this.firstId);
        final unit.Unit second = world.getPieceById(this.secondId);
        // Both pieces are null-checked. The second piece must have a bin willing to take delivery
        // from first.
        if (first == null || second == null || !first.hasOwn || !actor.equals(first.own.city) || !second.hasBin || !second.bin.matches(world, first, false)) return null;
        final SwapAction action = new SwapAction();
        action.first = first.id;
        action.second = second.id;
        return action;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 409;
    }

    public static final class LinkPairRuleCodec extends Serializer {

        @Override
        public Object readObject(LookaheadReader lookaheadReader, int version) {
            final LinkPairRule rule = new LinkPairRule();
            // firstId is read before secondId, matching the write order below, so the two pieces
            // keep their roles after a round trip.
            rule.firstId = (Index) Index.serializer.read(lookaheadReader);
            rule.secondId = (Index) Index.serializer.read(lookaheadReader);
            return rule;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final LinkPairRule rule = (LinkPairRule)value;
            Index.serializer.write(writer, rule.firstId);
            Index.serializer.write(writer, rule.secondId);
        }

        @Override
        public int version() {
            return 1;
        }

    }

    public static final LinkPairRuleCodec CODEC = new LinkPairRuleCodec();

}
