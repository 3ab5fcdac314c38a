/*
 * Records a deployment as a timeline event on a unit's inventory, in a form that can be
 * serialized. create flattens a Deployment into ids and ints and allocates the event's timeline
 * slot at once. execute resolves those ids against the world and rebuilds the Deployment. It then
 * wraps it in a TimelineEvent stamped with the current turn and the stored group, and applies the
 * event to the unit's inventory. The codec moves all sixteen fields in one fixed order.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import grid.Coordinate;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Deployment;
import app.model3.CharFrame.TimelineEvent;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class StateUpdateAction extends Rule {
    public static final Serializer codec = new StateUpdateCodec();
    public Index timelineRef;
    public Index unitRef;
    public TimelineEvent.TimelineKey group;
    public Index targetRef;
    public int targetValue;
    public Index secondaryRef;
    public int secondaryValue;
    public Index thirdRef;
    public int thirdValue;
    public int rangeValue;
    public Index fourthRef;
    public Index fifthRef;
    public Index anchorRef;
    public Coordinate timing;
    public Index parentRef;
    public Index fallbackRef;

    public static StateUpdateAction create(final World world, final Unit unit, final TimelineEvent.TimelineKey group, final Deployment d) {
        // store the deployment as ids so it can be resolved again when performed
        final StateUpdateAction action = new StateUpdateAction();
        // The slot is allocated at index getMaxNationIndex() + 1 with a second argument of 0. This
        // happens when the action is created, not when it executes.
        final int tickIndex = world.getMaxNationIndex() + 1;
        action.timelineRef = unit.inventory.timeline.allocate(tickIndex, 0);
        action.unitRef = unit.id;
        action.group = group;
        // A missing deployment reference becomes a null id here. execute turns a null id back into
        // null instead of looking it up.
        action.targetRef = (d.owner != null ? d.owner.key : null);
        action.targetValue = d.slotIndex;
        action.secondaryRef = (d.targetUnit != null ? d.targetUnit.key : null);
        action.secondaryValue = d.targetIndex;
        action.thirdRef = (d.formation != null ? d.formation.id : null);
        action.thirdValue = d.rowIndex;
        // columnIndex is carried in rangeValue and passed back in the same argument position by
        // execute.
        action.rangeValue = d.columnIndex;
        action.fourthRef = (d.card != null ? d.card.id : null);
        action.fifthRef = (d.effect != null ? d.effect.id : null);
        action.anchorRef = d.source;
        // source and modifier are stored as they are, and execute passes them through without any
        // lookup.
        action.timing = d.modifier;
        action.parentRef = (d.primarySkill != null ? d.primarySkill.id : null);
        action.fallbackRef = (d.secondarySkill != null ? d.secondarySkill.id : null);
        return action;
    }

    @Override
    public void prepare(World world) {
    }

    @Override
    public void execute(World world) {
        // Each id is resolved with the lookup that matches its source: getSubject for the owner
        // and the target unit, getProject for the formation, getPieceById for the card,
        // getPieceType for the effect, and getActorById for both skills. The argument order must
        // match Deployment.create.
        TimelineEvent e = new TimelineEvent(this.timelineRef, world.defaultChannel.turn, Deployment.create(
                        (this.targetRef != null ? world.getSubject(this.targetRef) : null),
                        this.targetValue,
                        (this.secondaryRef != null ? world.getSubject(this.secondaryRef) : null),
                        this.secondaryValue,
                        (this.thirdRef != null ? world.getProject(this.thirdRef) : null),
                        this.thirdValue,
                        this.rangeValue,
                        (this.fourthRef != null ? world.getPieceById(this.fourthRef) : null),
                        (this.fifthRef != null ? world.getPieceType(this.fifthRef) : null),
                        this.anchorRef,
                        this.timing,
                        (this.parentRef != null ? world.getActorById(this.parentRef) : null),
                        (this.fallbackRef != null ? world.getActorById(this.fallbackRef) : null)));
        // The group captured by create is set on the event before the inventory applies it.
        e.timelineKey = this.group;

        // unitRef must still resolve to an actor when the rule runs.
        world.getActorById(this.unitRef).inventory.apply(e);
    }

    @Override
    public int getTypeId() {
        return 904;
    }
}


final class StateUpdateCodec extends Serializer {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public StateUpdateAction readObject(LookaheadReader reader, int baseVersion) {
        final StateUpdateAction action = new StateUpdateAction();
        action.timelineRef = Index.serializer.read(reader);
        action.unitRef = Index.serializer.read(reader);
        action.group = (TimelineEvent.TimelineKey) TimelineEvent.TimelineKey.serializer.read(reader);
        action.targetRef = Index.serializer.read(reader);
        action.targetValue = reader.readInt();
        action.secondaryRef = Index.serializer.read(reader);
        action.secondaryValue = reader.readInt();
        action.thirdRef = Index.serializer.read(reader);
        action.thirdValue = reader.readInt();
        action.rangeValue = reader.readInt();
        action.fourthRef = Index.serializer.read(reader);
        action.fifthRef = Index.serializer.read(reader);
        action.anchorRef = Index.serializer.read(reader);
        // timing is read with Coordinate's own serializer, matching writeObject.
        action.timing = (Coordinate) Coordinate.SERIALIZER.read(reader);
        action.parentRef = Index.serializer.read(reader);
        action.fallbackRef = Index.serializer.read(reader);
        return action;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
        final StateUpdateAction action = (StateUpdateAction) value;
        Index.serializer.write(writer, action.timelineRef);
        Index.serializer.write(writer, action.unitRef);
        TimelineEvent.TimelineKey.serializer.write(writer, action.group);
        Index.serializer.write(writer, action.targetRef);
        writer.writeInt(action.targetValue);
        Index.serializer.write(writer, action.secondaryRef);
        writer.writeInt(action.secondaryValue);
        Index.serializer.write(writer, action.thirdRef);
        writer.writeInt(action.thirdValue);
        writer.writeInt(action.rangeValue);
        Index.serializer.write(writer, action.fourthRef);
        Index.serializer.write(writer, action.fifthRef);
        Index.serializer.write(writer, action.anchorRef);
        Coordinate.SERIALIZER.write(writer, action.timing);
        Index.serializer.write(writer, action.parentRef);
        // Every field written here must be read at the same position in readObject, so adding a
        // field means changing both methods.
        Index.serializer.write(writer, action.fallbackRef);
    }
}
