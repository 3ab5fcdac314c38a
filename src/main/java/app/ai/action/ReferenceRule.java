/*
 * Describes attaching an actor to a member reference, or detaching it when refId is null. prepare
 * swaps the actor's movement reference and adds profile resources to attackStat. createResult
 * returns an AttachLink carrying the reference's userId. The codec writes target and then refId.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.MemberRef;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.AttachLink;
import protocol.Rule;
import search.AStarPathfinder;

public final class ReferenceRule extends Effect {

    public Index target;
    public Index refId;

    public ReferenceRule() {
        super(0);
    }

    @Override
    public void prepare(World world) {
        final Unit target = world.getActorById(this.target);
        // A null refId gives a null ref, which leaves the actor's movement cleared after the swap
        // below.
        final MemberRef ref = this.refId != null ? (MemberRef)world.memberRefs.map.get(this.refId) : (MemberRef)null;
        // If the current reference's roomRef points back at this actor, it is cleared before the
        // reference is replaced, so the old reference no longer names this actor.
        if (target.movement != null && target.equals(target.movement.roomRef)) target.movement.roomRef = (Unit)null;
        // attackStat receives the outgoing reference's profile resources here and the incoming
        // reference's resources after the swap. Each add runs only when that reference is present.
        if (target.movement != null) target.attackStat.add(target.movement.profile.resources);
        target.movement = ref;
        if (target.movement != null) target.attackStat.add(target.movement.profile.resources);
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final Unit target = world.getActorById(this.target);
        final MemberRef ref = this.refId != null ? (MemberRef)world.memberRefs.map.get(this.refId) : (MemberRef)null;
        if (target == null || !target.equals(actor)) return null;
        final AttachLink action = new AttachLink();
        action.unitId = target.id;
        // The request names the reference by its userId, not by refId, and linkId stays null when
        // there is no reference.
        if (ref != null) action.linkId = ref.userId;
        else action.linkId = null;
        return action;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 307;
    }

    public static final class ReferenceRuleCodec extends Serializer {

        @Override
        public Object readObject(LookaheadReader lookaheadReader, int version) {
            final ReferenceRule rule = new ReferenceRule();
            rule.target = (Index) Index.serializer.read(lookaheadReader);
            rule.refId = (Index) Index.serializer.read(lookaheadReader);
            return rule;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final ReferenceRule rule = (ReferenceRule)value;
            Index.serializer.write(writer, rule.target);
            Index.serializer.write(writer, rule.refId);
        }

        @Override
        public int version() {
            return 1;
        }

    }

    public static final ReferenceRuleCodec CODEC = new ReferenceRuleCodec();

}
