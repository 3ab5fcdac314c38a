/*
 * Bundles the terms of an event: two subject-amount pairs (owner with slotIndex, targetUnit with
 * targetIndex), a project, two further ints, a piece, a unit type, a source Index, a coordinate
 * and two actors. CharFrame.resolve reads the pairs, the project, rowIndex, columnIndex and
 * primarySkill when an inquiry is accepted. The Serializer stores each reference as its Index, or
 * as a null Index when absent. On reading it resolves those through World lookups, so the
 * referenced objects must already exist in the World being loaded.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import grid.Coordinate;
import app.ids.Index;
import unit.UnitType;
import app.save.World;
import app.usage.Subject;
import color.ContextSerializer;

public final class Deployment {
    public static final Serializer serializer = new Serializer();

    /**
     * Subject charged to the responder in CharFrame.resolve; it is stored by its key field, while
     * the other references use id.
     */
    public Subject owner;
    /**
     * resolve subtracts it from the responder's owner holding and adds it to the actor's.
     */
    public int slotIndex;
    public Subject targetUnit;
    /**
     * resolve adds it to the responder's target holding and subtracts it from the actor's.
     */
    public int targetIndex;
    public Project formation;
    /**
     * resolve passes any nonzero value to the responder's addBonus.
     */
    public int rowIndex;
    /**
     * Percent of each responder piece's move limit that resolve adds to that piece's experience.
     */
    public int columnIndex;
    public unit.Unit card;
    public UnitType effect;
    public Index source;
    public Coordinate modifier;
    /**
     * Counterparty in resolve; when it is null, only the responder's side is applied.
     */
    public Unit primarySkill;
    public Unit secondarySkill;

    public final Project getFormation() {
        return this.formation;
    }

    public final Subject getOwner() {
        return this.owner;
    }

    public final int getSlotIndex() {
        return this.slotIndex;
    }

    public final Subject getTargetUnit() {
        return this.targetUnit;
    }

    public final int getTargetIndex() {
        return this.targetIndex;
    }

    public static final class Serializer extends ContextSerializer {
        @Override
        public int getTypeId() {
            return 1;
        }

        @Override
        public Object readBody(LookaheadReader reader, Object context, int length) {
            World world = (World) context;
            Deployment result = new Deployment();

            // Fields are read in the exact order writeBody writes them. Each reference is an Index
            // followed by a lookup, and a null Index leaves the field null without any lookup.
            Index ownerId = Index.serializer.read(reader);
            Subject ownerUnit;
            if (ownerId != null) {
                // Subjects are looked up with findSubject, the project with findProject, the piece
                // with getPieceById, the unit type with findUnitType, and both actors with
                // getActorById.
                ownerUnit = world.findSubject(ownerId);
            } else {
                ownerUnit = null;
            }
            result.owner = ownerUnit;
            result.slotIndex = reader.readInt();

            Subject targetUnit;
            Index targetId = Index.serializer.read(reader);
            if (targetId != null) {
                targetUnit = world.findSubject(targetId);
            } else {
                targetUnit = null;
            }
            result.targetUnit = targetUnit;
            result.targetIndex = reader.readInt();

            Project formation;
            Index formationId = Index.serializer.read(reader);
            if (formationId != null) {
                formation = world.findProject(formationId);
            } else {
                formation = null;
            }
            result.formation = formation;
            result.rowIndex = reader.readInt();
            result.columnIndex = reader.readInt();

            unit.Unit card;
            Index cardId = Index.serializer.read(reader);
            if (cardId != null) {
                card = world.getPieceById(cardId);
            } else {
                card = null;
            }
            result.card = card;

            UnitType effect;
            Index effectId = Index.serializer.read(reader);
            if (effectId != null) {
                effect = world.findUnitType(effectId);
            } else {
                effect = null;
            }
            result.effect = effect;
            // source stays a raw Index and the coordinate goes through its own serializer, so
            // neither needs the World.
            result.source = Index.serializer.read(reader);
            result.modifier = (Coordinate) Coordinate.SERIALIZER.read(reader);

            Unit primarySkill;
            Index primarySkillId = Index.serializer.read(reader);
            if (primarySkillId != null) {
                primarySkill = world.getActorById(primarySkillId);
            } else {
                primarySkill = null;
            }
            result.primarySkill = primarySkill;

            Unit secondarySkill = null;
            Index secondarySkillId = Index.serializer.read(reader);
            if (secondarySkillId != null) {
                secondarySkill = world.getActorById(secondarySkillId);
            }
            result.secondarySkill = secondarySkill;
            return result;
        }

        @Override
        public void writeBody(ControlWriter writer, Object context, Object value) throws IoException {
            World world = (World) context;
            Deployment deployment = (Deployment) value;

            Index ownerKey = null;
            if (deployment.owner != null) {
                // The owner and target subjects are written by key and the other references by id;
                // readBody's lookups receive these same values.
                ownerKey = deployment.owner.key;
            }
            Index.serializer.write(writer, ownerKey);
            writer.writeInt(deployment.slotIndex);

            Index targetUnitKey = null;
            if (deployment.targetUnit != null) {
                targetUnitKey = deployment.targetUnit.key;
            }
            Index.serializer.write(writer, targetUnitKey);
            writer.writeInt(deployment.targetIndex);

            Index formationId = null;
            if (deployment.formation != null) {
                formationId = deployment.formation.id;
            }
            Index.serializer.write(writer, formationId);
            writer.writeInt(deployment.rowIndex);
            writer.writeInt(deployment.columnIndex);

            Index cardId = null;
            if (deployment.card != null) {
                cardId = deployment.card.id;
            }
            Index.serializer.write(writer, cardId);

            Index effectId = null;
            if (deployment.effect != null) {
                effectId = deployment.effect.id;
            }
            Index.serializer.write(writer, effectId);
            Index.serializer.write(writer, deployment.source);
            Coordinate.SERIALIZER.write(writer, deployment.modifier);

            Index primarySkillId = null;
            if (deployment.primarySkill != null) {
                primarySkillId = deployment.primarySkill.id;
            }
            Index.serializer.write(writer, primarySkillId);

            Index secondarySkillId = null;
            if (deployment.secondarySkill != null) {
                secondarySkillId = deployment.secondarySkill.id;
            }
            Index.serializer.write(writer, secondarySkillId);
        }
    }

    public static Deployment create(Subject owner, int slotIndex, Subject targetUnit, int targetIndex, Project formation, int rowIndex, int columnIndex, unit.Unit card, UnitType effect, Index source, Coordinate modifier, Unit primarySkill, Unit secondarySkill) {
        // Copies all thirteen arguments without checks; null references are allowed, and writeBody
        // stores them as null Index values.
        Deployment result = new Deployment();
        result.owner = owner;
        result.slotIndex = slotIndex;
        result.targetUnit = targetUnit;
        result.targetIndex = targetIndex;
        result.formation = formation;
        result.rowIndex = rowIndex;
        result.columnIndex = columnIndex;
        result.card = card;
        result.effect = effect;
        result.source = source;
        result.modifier = modifier;
        result.primarySkill = primarySkill;
        result.secondarySkill = secondarySkill;
        return result;
    }
}
