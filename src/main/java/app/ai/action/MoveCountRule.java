/*
 * Describes moving count units from an actor to a subject. prepare applies it immediately through
 * TransferAction.applyTransfer. createResult returns a TransferAction with source, destination and
 * amount when the actor holds enough. The codec writes target, rangeId and count, and reads them
 * back in that order.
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
import game.action.TransferAction;
import protocol.Rule;
import search.AStarPathfinder;

public final class MoveCountRule extends Effect {

    public Index target;
    public Index rangeId;
    public int count;

    public MoveCountRule() {
        super(0);
    }

    public MoveCountRule(long value) {
        super(value);
    }

    @Override
    public void prepare(World world) {
        TransferAction.applyTransfer(world, world.getActorById(target), world.getSubject(rangeId), count);
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final Unit target = world.getActorById(this.target);
        final Subject range = world.getSubject(this.rangeId);
        final int count = this.count;
        // Unlike CopyCountRule, affordability compares the actor's own holding of this subject,
        // getHealth(range), against count, and getScore is asked with false. With a holding of 3
        // and a score of 10, a count of 3 passes, a count of 4 fails on holdings, and a count of 0
        // fails the positive check. The null check on range comes before every use of it.
        if (!actor.equals(target) || range == null || actor.getHealth(range) < count || !range.enabled || count <= 0 || count > world.board.resources.getScore(range, actor, false)) return null;
        final TransferAction transferOp = new TransferAction();
        transferOp.source = target.id;
        transferOp.destination = range.key;
        transferOp.amount = count;
        return transferOp;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 516;
    }

    public static final class MoveCountRuleCodec extends Serializer {

        @Override
        public Object readObject(LookaheadReader lookaheadReader, int version) {
            final MoveCountRule rule = new MoveCountRule();
            rule.target = (Index) Index.serializer.read(lookaheadReader);
            rule.rangeId = (Index) Index.serializer.read(lookaheadReader);
            // count is read as a plain int after the two indices, which is the same sequence
            // writeObject emits.
            rule.count = lookaheadReader.readInt();
            return rule;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final MoveCountRule rule = (MoveCountRule)value;
            Index.serializer.write(writer, rule.target);
            Index.serializer.write(writer, rule.rangeId);
            writer.writeInt(rule.count);
        }

        @Override
        public int version() {
            return 1;
        }

    }

    public static final MoveCountRuleCodec CODEC = new MoveCountRuleCodec();

}
