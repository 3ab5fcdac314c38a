/*
 * Describes a move-point refund for one piece. prepare calls MovePointRefund.applyRefund on the
 * world directly. createResult returns a MovePointRefund request only when the piece's generator,
 * exclusion and ownership checks all pass for the acting unit. The codec stores only the target
 * index.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.ActionRule.Condition;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.usage.Subject;
import game.action.MovePointRefund;
import protocol.Rule;
import search.AStarPathfinder;

public final class ConditionalHideRule extends Effect {

    public Index target;

    public ConditionalHideRule() {
        super(0);
    }

    public ConditionalHideRule(long value) {
        super(value);
    }

    @Override
    public void prepare(World world) {
        MovePointRefund.applyRefund(world, world.getPieceById(target));
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final unit.Unit piece = world.getPieceById(target);
        // The ternary yields false only when the generator target's blueprint is repeatable and
        // that target has no bin or an empty one, so that case is the only one that passes. Pieces
        // without a generator are refused before gen is read.
        if (piece == null || !piece.hasGen || ((piece.gen.target.genBlueprint.repeatable && (!piece.gen.target.hasBin || piece.gen.target.bin.nodes.size <= 0)) ? false : true)) return null;
        final Condition rule = piece.genBlueprint;
        if (rule.flagE) return null;
        final KeyedCache<Subject, Integer> exclusions = rule.exclusions;
        // Each negative exclusion value -n requires the actor to hold at least n of that subject,
        // so an entry of -3 refuses an actor whose getHealth returns 2. Entries of zero or more
        // are skipped.
        for (int i = 0, l = exclusions.list.size; i < l; i++) {
            final Subject instance = (Subject)exclusions.keyAt(i);
            if (exclusions.get(instance).intValue() < 0 && actor.getHealth(instance) < -exclusions.get(instance).intValue()) return null;
        }
        // Owned pieces must belong to the actor's city and must not be active, while unowned
        // pieces fall back to the owner of the tile they stand on.
        if ((piece.hasOwn && !actor.equals(piece.own.city)) || (!piece.hasOwn && !actor.equals(piece.posComp.getTile().owner)) || (piece.hasOwn && piece.own.active)) return null;
        final MovePointRefund clear = new MovePointRefund();
        clear.unitId = piece.id;
        return clear;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 404;
    }

    public static final class ConditionalHideRuleCodec extends Serializer {

        @Override
        public Object readObject(LookaheadReader lookaheadReader, int version) {
            final ConditionalHideRule rule = new ConditionalHideRule();
            rule.target = (Index) Index.serializer.read(lookaheadReader);
            return rule;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final ConditionalHideRule rule = (ConditionalHideRule)value;
            Index.serializer.write(writer, rule.target);
        }

        @Override
        public int version() {
            return 1;
        }

    }

    public static final ConditionalHideRuleCodec CODEC = new ConditionalHideRuleCodec();

}
