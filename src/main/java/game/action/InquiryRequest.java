/*
 * Carries a new inquiry entry as plain indexes. create flattens a Deployment's object references
 * into ids. execute looks each id up again, rebuilds the Deployment, wraps it in a StateEvent
 * stamped with the current turn and phase INQUIRY, and adds it to the unit's inventory, where
 * AnswerVerdict later settles it by key.
 */
package game.action;

import app.ids.Index;
import app.model3.Deployment;
import app.model3.CharFrame.StateEvent;
import app.model3.EventIndex;
import app.model3.Unit;
import app.save.World;
import grid.Coordinate;
import protocol.Rule;

public final class InquiryRequest extends Rule {
    /**
     * The key is allocated when the request is built, not when it executes, so decoding and
     * executing the request reuses that same key.
     */
    public static InquiryRequest create(final World world, final Unit owner, final StateEvent.Kind kind, final Deployment deployment) {
        InquiryRequest request = new InquiryRequest();
        EventIndex queue = owner.inventory;
        // The first argument is one more than the largest nation index, for example 4 when that
        // index is 3.
        request.key = queue.timeline.allocate(world.getMaxNationIndex() + 1, 0);
        request.unitRef = owner.id;
        request.kind = kind;
        // Each absent reference becomes a null index, and execute maps null back to null, so
        // missing parts survive the round trip. Owner and target are taken from key, while the
        // other references are taken from id.
        request.ownerRef = deployment.owner != null ? deployment.owner.key : null;
        request.slotIndex = deployment.slotIndex;
        request.targetRef = deployment.targetUnit != null ? deployment.targetUnit.key : null;
        request.targetIndex = deployment.targetIndex;
        request.formationRef = deployment.formation != null ? deployment.formation.id : null;
        request.rowIndex = deployment.rowIndex;
        request.columnIndex = deployment.columnIndex;
        request.cardRef = deployment.card != null ? deployment.card.id : null;
        request.effectRef = deployment.effect != null ? deployment.effect.id : null;
        // Source and modifier are copied as they are, without any lookup.
        request.sourceRef = deployment.source;
        request.modifier = deployment.modifier;
        request.primaryRef = deployment.primarySkill != null ? deployment.primarySkill.id : null;
        request.secondaryRef = deployment.secondarySkill != null ? deployment.secondarySkill.id : null;
        return request;
    }

    @Override
    public void execute(final World world) {
        // Each non-null index is resolved with the world lookup for its own kind, and the values
        // are passed in the same order in which create read them from the deployment.
        StateEvent entry = new StateEvent(this.key, world.defaultChannel.turn, Deployment.create(this.ownerRef != null ? world.getSubject(this.ownerRef) : null, this.slotIndex, this.targetRef != null ? world.getSubject(this.targetRef) : null, this.targetIndex, this.formationRef != null ? world.getProject(this.formationRef) : null, this.rowIndex, this.columnIndex, this.cardRef != null ? world.getPieceById(this.cardRef) : null, this.effectRef != null ? world.getUnitType(this.effectRef) : null, this.sourceRef, this.modifier, this.primaryRef != null ? world.getActorById(this.primaryRef) : null, this.secondaryRef != null ? world.getActorById(this.secondaryRef) : null));
        entry.kind = this.kind;
        entry.phase = StateEvent.Phase.INQUIRY;
        world.getActorById(this.unitRef).inventory.apply(entry);
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 905;
    }
    public Index key;
    public Index unitRef;
    public StateEvent.Kind kind;
    public Index ownerRef;
    public int slotIndex;
    public Index targetRef;
    public int targetIndex;
    public Index formationRef;
    public int rowIndex;
    public int columnIndex;
    public Index cardRef;
    public Index effectRef;
    public Index sourceRef;
    public Coordinate modifier;
    public Index primaryRef;
    public Index secondaryRef;

    public static final InquiryRequestCodec CODEC = new InquiryRequestCodec();

}
