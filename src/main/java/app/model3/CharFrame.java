/*
 * Models turn-stamped entries of two kinds: timeline notices (TimelineEvent with a TimelineKey)
 * and inquiries (StateEvent with a Phase and a Kind). Each entry carries a Deployment payload, an
 * Index key and a hidden flag. getTitle and getMessage render localized text from the turn and
 * from the subclass's key or kind. The nested Serializer stores an entry as a type tag (1
 * timeline, 2 state), a presence boolean, a block of subclass fields, and then the shared fields.
 * It reads them back in that same order, with the World as context so the Deployment can resolve
 * its references. StateEvent.resolve applies an accepted inquiry's Deployment terms to the
 * responder and to the optional actor.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.locale.SupportedLocale;
import app.save.World;
import app.util.CommonUtils;
import color.ContextSerializer;
import markup.Translations;

public class CharFrame {
    public Index key;
    /**
     * The turn on which the entry was made; getTitle passes it through String.valueOf, so it
     * appears without locale digit grouping.
     */
    public long time;
    /**
     * Terms of the entry; StateEvent.resolve reads the amounts, subjects, project and percents
     * from it, and the serializer writes it after the time and before the hidden flag.
     */
    public Deployment payload;
    public boolean hidden;

    /**
     * One shared codec for every entry; the shown Serializer keeps no fields of its own.
     */
    public static final Serializer codec = new Serializer();

    /** The heading of the entry in the given language: the turn it was made. */
    public final String getTitle(final World world, final SupportedLocale locale) {
        return Translations.translateWithFormat(locale, "TurnX[i18n]: Turn {0}", String.valueOf(this.time));
    }

    /** The text of the entry in the given language: the kind of an inquiry or of a timeline entry. */
    public final String getMessage(final World world, final SupportedLocale locale) {
        // Entries other than StateEvent are handled as TimelineEvent; neither branch consults the
        // world argument.
        if (this instanceof StateEvent) {
            return Translations.translateWithFormat(locale, "InquiryX[i18n]: Inquiry: {0}", ((StateEvent) this).kind);
        }
        return Translations.translateWithFormat(locale, "MessageX[i18n]: Message: {0}", ((TimelineEvent) this).timelineKey);
    }

    public static final class Serializer extends ContextSerializer {
        @Override
        public int getTypeId() {
            return 1;
        }

        @Override
        public Object readBody(LookaheadReader reader, Object context, int length) {
            CharFrame frame;
            World world = (World) context;
            // The tag is the first value of the body: 1 selects TimelineEvent and 2 selects
            // StateEvent, matching writeBody. Any other value stops the read with an
            // UncheckedException naming the tag.
            int type = reader.readInt();
            if (type != 1) {
                if (type != 2) {
                    throw new UncheckedException(CommonUtils.appendInt("Class not implemented: ", type));
                }
                // A true flag means a block with the subclass fields follows; beginBlock and
                // endBlock bracket it, as writeBody's beginBlock and writeEnd do.
                if (reader.readBoolean()) {
                    reader.beginBlock(1);
                    StateEvent stateEvent = new StateEvent();
                    stateEvent.phase = (StateEvent.Phase) StateEvent.Phase.serializer.read(reader);
                    // Kind is stored inline as a byte ordinal and indexed straight into the kinds
                    // table, not read through Kind.serializer.
                    stateEvent.kind = StateEvent.Kind.kinds[reader.readByte()];
                    reader.endBlock();
                    frame = stateEvent;
                } else {
                    frame = null;
                }
            } else if (reader.readBoolean()) {
                reader.beginBlock(1);
                TimelineEvent timelineEvent = new TimelineEvent();
                timelineEvent.timelineKey = (TimelineEvent.TimelineKey) TimelineEvent.TimelineKey.serializer.read(reader);
                reader.endBlock();
                frame = timelineEvent;
            } else {
                frame = null;
            }
            // The shared fields follow the subclass block in the fixed order key, time, payload,
            // hidden, which writeBody repeats. The payload reader gets the World so it can look up
            // its referenced subjects, projects, pieces and actors.
            frame.key = Index.serializer.read(reader);
            frame.time = reader.readLong();
            frame.payload = (Deployment) Deployment.serializer.read(reader, world);
            frame.hidden = reader.readBoolean();
            return frame;
        }

        @Override
        public void writeBody(ControlWriter writer, Object context, Object value) throws IoException {
            World world = (World) context;
            CharFrame frame = (CharFrame) value;
            // Tag 1 and a true flag precede the TimelineKey block; these are the values readBody
            // branches on.
            if (frame instanceof TimelineEvent) {
                writer.writeInt(1);
                TimelineEvent timelineEvent = (TimelineEvent) frame;
                if (timelineEvent != null) {
                    writer.writeBoolean(true);
                    writer.beginBlock(1);
                    TimelineEvent.TimelineKey.serializer.write(writer, timelineEvent.timelineKey);
                    writer.writeEnd();
                } else {
                    writer.writeBoolean(false);
                }
            } else if (frame instanceof StateEvent) {
                writer.writeInt(2);
                StateEvent stateEvent = (StateEvent) frame;
                if (stateEvent != null) {
                    writer.writeBoolean(true);
                    writer.beginBlock(1);
                    StateEvent.Phase.serializer.write(writer, stateEvent.phase);
                    // Writes the kind's ordinal as one byte, the form readBody indexes into
                    // Kind.kinds.
                    writer.writeByte((byte) stateEvent.kind.ordinal());
                    writer.writeEnd();
                } else {
                    writer.writeBoolean(false);
                }
            } else {
                // Anything other than the two subclasses, including a plain CharFrame, cannot be
                // written and raises an UncheckedException naming the value.
                throw new UncheckedException("Write not implemented for: " + frame);
            }
            // This is the same shared-field order readBody expects; changing only one side
            // misaligns every later value in the stream.
            Index.serializer.write(writer, frame.key);
            writer.writeLong(frame.time);
            Deployment.serializer.write(writer, world, frame.payload);
            writer.writeBoolean(frame.hidden);
        }
    }

    public static class StateEvent extends CharFrame {
        public Phase phase;
        public Kind kind;

        public StateEvent() {
        }

        /**
         * True when the player may accept an inquiry of this kind from the actor: the player is in
         * the game, and so is the actor when there is one.
         */
        public static boolean canAccept(final World world, final Unit player, final Kind kind, final Unit actor) {
            // The result depends only on the active flags of player and actor; world and kind are
            // not consulted. A null player gives false, and a null actor counts as allowed.
            return player != null && player.active && (actor == null || actor.active);
        }

        /**
         * Carries out the answer to this inquiry. A rejected inquiry changes nothing. An accepted one
         * makes the responder pay slotIndex of the owner subject and take targetIndex of the target
         * subject (a null subject is gold), with the actor of the inquiry, when there is one, on the
         * other side; the responder also gains the project and the happiness and experience
         * percents, as the inquiry's row shows them.
         */
        public final void resolve(final World world, final Unit responder, final boolean accepted) {
            // A rejection or a missing responder returns before any holding, project or experience
            // is touched.
            if (!accepted || responder == null) {
                return;
            }
            final Deployment terms = this.payload;
            // The payload's primarySkill is the counterparty; when it is null, only the
            // responder's side of the exchange is applied.
            final Unit actor = terms.primarySkill;
            // The signs mirror between the two parties. With slotIndex 30 and targetIndex 10, the
            // responder's owner holding moves by -30 and its target holding by +10, while the
            // actor's move by +30 and -10.
            transfer(responder, terms.owner, -terms.slotIndex);
            transfer(responder, terms.targetUnit, terms.targetIndex);
            if (actor != null) {
                transfer(actor, terms.owner, terms.slotIndex);
                transfer(actor, terms.targetUnit, -terms.targetIndex);
            }
            // isTargeted stops a repeated resolve from adding the same project twice.
            if (terms.formation != null && !responder.isTargeted(terms.formation)) {
                responder.addTarget(terms.formation);
            }
            // A zero rowIndex skips the call; any other value, including a negative one, is handed
            // to addBonus with the world.
            if (terms.rowIndex != 0) {
                responder.addBonus(world, terms.rowIndex);
            }
            if (terms.columnIndex != 0) {
                // Only pieces that have movement and ownership data, and whose owning city equals
                // the responder, are touched. Each gains columnIndex percent of its move limit,
                // truncated. With limit 200, columnIndex 25 and experience 180 the value is 180 +
                // 50 = 230 before MathUtil.clamp applies the bounds 0 and limit; columnIndex -10
                // gives 160.
                for (int i = 0; i < world.getPieceCount(); i++) {
                    final unit.Unit piece = world.getPieceAt(i);
                    if (piece.hasMov && piece.hasOwn && responder.equals(piece.own.city)) {
                        final int limit = piece.mov.getMoveLimit();
                        piece.mov.experience = app.math.MathUtil.clamp(piece.mov.experience + limit * terms.columnIndex / 100, 0, limit);
                    }
                }
            }
        }

        /** Adds the amount of the subject to the actor's holdings; a null subject is gold. */
        private static void transfer(final Unit actor, final app.usage.Subject subject, final int amount) {
            // A zero amount returns early, so no setHealth or addBonus call happens for a side
            // with nothing to move.
            if (amount == 0) {
                return;
            }
            if (subject == null) {
                // With no subject, the amount is added to health and stored through setHealth;
                // DamageBreakdown turns a negative health into a retaliation penalty.
                actor.setHealth(actor.health + amount);
            } else {
                actor.addBonus(subject, amount);
            }
        }

        /** A state entry with its id, the turn it was made and what it concerns. */
        public StateEvent(final Index key, final long time, final Deployment payload) {
            // Only the shared fields are set; phase and kind stay null until assigned.
            this.key = key;
            this.time = time;
            this.payload = payload;
        }

        public enum Phase {
            /**
             * The serializer stores ordinals, so reordering or inserting constants changes how
             * stored data reads back.
             */
            INQUIRY, ANSWER_ACCEPTED, ANSWER_REJECTED;

            static final Phase[] constants = values();
            public static final EnumSerializer serializer = new EnumSerializer();

            public static final class EnumSerializer extends app.loader.Serializer {
                @Override
                public void writeObject(ControlWriter controlWriter, Object value) {
                    controlWriter.writeInt(((Phase) value).ordinal());
                }

                @Override
                public Object readObject(LookaheadReader lookaheadReader, int size) {
                    // The ordinal is stored as an int; an index at or past the number of constants
                    // reads as null.
                    int index = lookaheadReader.readInt();
                    Phase[] values = Phase.constants;
                    Phase result = null;
                    if (index < values.length) {
                        result = values[index];
                    }
                    return result;
                }

                @Override
                public int version() {
                    return 1;
                }
            }
        }

        public enum Kind {
            TECHNOLOGY,
            HAPPINESS,
            MILITARY,
            GOODS_SALE,
            GOODS_PURCHASE,
            MILITARY_SUPPORT;

            /**
             * Cached values() array, indexed both by this serializer and by CharFrame's block
             * reader.
             */
            static final Kind[] kinds = values();
            public static final EnumSerializer serializer = new EnumSerializer();

            /** Writes a kind as its byte ordinal, as the state entry block does, -1 for none; an unknown ordinal reads as null. */
            public static final class EnumSerializer extends app.loader.Serializer {
                @Override
                public void writeObject(ControlWriter controlWriter, Object value) {
                    controlWriter.writeByte((byte) (value != null ? ((Kind) value).ordinal() : -1));
                }

                @Override
                public Object readObject(LookaheadReader lookaheadReader, int size) {
                    int index = lookaheadReader.readByte();
                    return index >= 0 && index < kinds.length ? kinds[index] : null;
                }

                @Override
                public int version() {
                    return 1;
                }
            }
        }
    }

    public static class TimelineEvent extends CharFrame {
        public TimelineKey timelineKey;

        /**
         * No-argument form used by readBody, which fills timelineKey and then the shared fields.
         */
        public TimelineEvent() {
        }

        /** A timeline entry with its id, the turn it was made and what it concerns. */
        public TimelineEvent(final Index key, final long time, final Deployment payload) {
            // Only the shared fields are set; timelineKey stays null until assigned.
            this.key = key;
            this.time = time;
            this.payload = payload;
        }

        public enum TimelineKey {
            /**
             * Constants are stored by ordinal, so their order is part of the stored format.
             */
            TAX_SEASON,
            TAX_INCOME,
            NO_RESEARCH,
            LOW_ON_FOOD,
            UNHAPPY_RESIDENTS,
            GRAND_RULER,
            GRAND_RULER_VOTING;

            static final TimelineKey[] constants = values();
            public static final EnumSerializer serializer = new EnumSerializer();

            public static final class EnumSerializer extends app.loader.Serializer {
                @Override
                public void writeObject(ControlWriter controlWriter, Object value) {
                    controlWriter.writeInt(((TimelineKey) value).ordinal());
                }

                @Override
                public Object readObject(LookaheadReader lookaheadReader, int size) {
                    // The ordinal is read as an int; values past the last constant read as null.
                    int index = lookaheadReader.readInt();
                    TimelineKey[] values = TimelineKey.constants;
                    TimelineKey result = null;
                    if (index < values.length) {
                        result = values[index];
                    }
                    return result;
                }

                @Override
                public int version() {
                    return 1;
                }
            }
        }
    }
}
