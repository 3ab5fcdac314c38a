/*
 * Describes copying count units of a subject to an actor. prepare applies it at once through
 * StencilFuncOp.applyStencilOp. createResult returns a StencilFuncOp with the same target, subject
 * key and amount when the actor can afford it. The codec writes target, rangeId and count in that
 * order and reads them back in the same order.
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
import app.usage.Subject;
import game.action.StencilFuncOp;
import protocol.Rule;
import search.AStarPathfinder;

public final class CopyCountRule extends Effect {

    public Index target;
    public Index rangeId;
    public int count;

    public CopyCountRule() {
        super(0);
    }

    public CopyCountRule(long value) {
        super(value);
    }

    @Override
    public void prepare(World world) {
        StencilFuncOp.applyStencilOp(world, world.getActorById(target), world.getSubject(rangeId), count);
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final Unit target = world.getActorById(this.target);
        final Subject range = world.getSubject(this.rangeId);
        final int count = this.count;
        // Refused unless the actor is the target, the subject exists and is enabled, the actor's
        // health covers the adjusted cost from getAdjusted for this count, and count lies between
        // 1 and getScore. range is null-checked before any call that reads it. With getScore
        // returning 4, a count of 5 is refused and so is a count of 0.
        if (!actor.equals(target) || range == null || actor.health < world.board.resources.getAdjusted(range, true, count) || !range.enabled || count <= 0 || count > world.board.resources.getScore(range, actor, true)) return null;
        final StencilFuncOp stencilOp = new StencilFuncOp();
        stencilOp.destSlot = target.id;
        stencilOp.sourceSlot = range.key;
        stencilOp.amount = count;
        return stencilOp;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 515;
    }

    public static final class CopyCountRuleCodec extends Serializer {

        @Override
        public Object readObject(LookaheadReader lookaheadReader, int version) {
            final CopyCountRule rule = new CopyCountRule();
            rule.target = (Index) Index.serializer.read(lookaheadReader);
            rule.rangeId = (Index) Index.serializer.read(lookaheadReader);
            rule.count = lookaheadReader.readInt();
            return rule;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final CopyCountRule rule = (CopyCountRule)value;
            Index.serializer.write(writer, rule.target);
            Index.serializer.write(writer, rule.rangeId);
            writer.writeInt(rule.count);
        }

        @Override
        public int version() {
            return 1;
        }

    }

    public static final CopyCountRuleCodec CODEC = new CopyCountRuleCodec();

}
