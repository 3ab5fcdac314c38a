/*
 * Holds a game's setup as public mutable fields keyed by a final GameId, and converts it to and
 * from the stream through SERIALIZER. writeObject emits the fields in a fixed order and readObject
 * consumes them in that same order, so adding or moving a field means changing both methods and
 * the version together. Each optional id travels as a boolean presence flag followed, when true,
 * by a block holding its TimeUuid. The slots array is written as a count, or -1 for null, then one
 * flagged entry per slot.
 */
package achievements;

import account.UserId;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.contact3.PackUri;

import app.error.IoException;

import app.ids.Identified;

import app.ids.Labels;

import app.ids.Level;

import app.ids.TimeUuid;

import app.ids.Wrapper;

import app.loader.Serializer;

import app.model.Plan;

import app.model.PlanId;

import app.time.Session;

import clock.TimeControl;

import java.util.ArrayList;

import java.util.List;

import series.ObjectValue;

public final class GameSettings implements Identified {

    /**
     * Version 2 of the format: for streams read at a lower version, readObject reads no extension
     * entry and sets that field to null.
     */
    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public final Object readObject(LookaheadReader lookaheadReader, int version) {
            GameId id;
            if (lookaheadReader.readBoolean()) {
                // The id sits inside its own block, matching the beginBlock and writeEnd pair that
                // writeObject puts around it; the presence flag has already been consumed by
                // readBoolean.
                lookaheadReader.beginBlock(1);
                id = new GameId((TimeUuid) TimeUuid.serializer.read(lookaheadReader));
                lookaheadReader.endBlock();
            } else {
                id = null;
            }
            // The id has to be decoded before construction because the field is final; every other
            // field is assigned directly afterwards.
            GameSettings settings = new GameSettings(id);
            settings.config = (Level) Level.serializer.read(lookaheadReader);
            Session deadline;
            if (lookaheadReader.readBoolean()) {
                lookaheadReader.beginBlock(1);
                deadline = new Session(lookaheadReader.readLong());
                lookaheadReader.endBlock();
            } else {
                deadline = null;
            }
            settings.deadline = deadline;
            settings.name = lookaheadReader.readString();
            AchievementProgress.WorthId options;
            if (lookaheadReader.readBoolean()) {
                lookaheadReader.beginBlock(1);
                options = new AchievementProgress.WorthId((TimeUuid) TimeUuid.serializer.read(lookaheadReader));
                lookaheadReader.endBlock();
            } else {
                options = null;
            }
            settings.options = options;
            settings.recurring = lookaheadReader.readBoolean();
            // Only streams at version 2 or later carry the extension entry; reading one from an
            // older stream would shift every later field, so it is skipped there.
            if (version >= 2) {
                PackUri extension;
                if (lookaheadReader.readBoolean()) {
                    lookaheadReader.beginBlock(1);
                    extension = new PackUri((TimeUuid) TimeUuid.serializer.read(lookaheadReader));
                    lookaheadReader.endBlock();
                } else {
                    extension = null;
                }
                settings.extension = extension;
            } else {
                settings.extension = null;
            }
            PlanId variant;
            if (lookaheadReader.readBoolean()) {
                lookaheadReader.beginBlock(1);
                variant = new PlanId((TimeUuid) TimeUuid.serializer.read(lookaheadReader));
                lookaheadReader.endBlock();
            } else {
                variant = null;
            }
            settings.variant = variant;
            settings.timeControl = (TimeControl) TimeControl.SERIALIZER.read(lookaheadReader);
            // Any negative count restores a null array and zero gives an empty one; null entries
            // keep their position, e.g. count 3 with flags true, false, true yields [user, null,
            // user].
            int count = lookaheadReader.readInt();
            if (count >= 0) {
                List<UserId> slots = new ArrayList<>();
                for (int i = 0; i < count; ++i) {
                    UserId slot;
                    if (lookaheadReader.readBoolean()) {
                        lookaheadReader.beginBlock(1);
                        slot = new UserId((TimeUuid) TimeUuid.serializer.read(lookaheadReader));
                        lookaheadReader.endBlock();
                    } else {
                        slot = null;
                    }
                    slots.add(slot);
                }
                settings.slots = slots.toArray(new UserId[0]);
            } else {
                settings.slots = null;
            }
            return settings;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            // Fields go out in exactly the order readObject reads them; config and timeControl are
            // delegated to their own serializers.
            GameSettings settings = (GameSettings) o;
            Wrapper.Holder holder = settings.id;
            if (holder != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                TimeUuid.serializer.write(writer, (TimeUuid) holder.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            Level target = settings.config;
            Level.serializer.write(writer, target);
            Session deadline = settings.deadline;
            if (deadline != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                writer.writeLong(deadline.millis);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            writer.writeString(settings.name);
            Wrapper.Holder options = settings.options;
            if (options != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                TimeUuid.serializer.write(writer, (TimeUuid) options.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            boolean recurring = settings.recurring;
            writer.writeBoolean(recurring);
            // The writeLimit(2) and writeLimit(1) calls bracket the extension entry, the one field
            // readObject reads only when the version is at least 2.
            writer.writeLimit(2);
            Wrapper.Holder extension = settings.extension;
            if (extension != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                TimeUuid.serializer.write(writer, (TimeUuid) extension.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            writer.writeLimit(1);
            Wrapper.Holder variant = settings.variant;
            if (variant != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                TimeUuid.serializer.write(writer, (TimeUuid) variant.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            TimeControl timeControl = settings.timeControl;
            TimeControl.SERIALIZER.write(writer, timeControl);
            // A null array is written as count -1, which readObject turns back into null;
            // otherwise the length comes first, then each slot as a flag plus optional block.
            UserId[] slots = settings.slots;
            if (slots != null) {
                writer.writeInt(slots.length);
                for (int i = 0; i < settings.slots.length; ++i) {
                    Wrapper.Holder slot = settings.slots[i];
                    if (slot != null) {
                        writer.writeBoolean(true);
                        writer.beginBlock(1);
                        TimeUuid.serializer.write(writer, (TimeUuid) slot.item);
                        writer.writeEnd();
                    } else {
                        writer.writeBoolean(false);
                    }
                }
                return;
            }
            writer.writeInt(-1);
        }

        @Override
        public final int version() {
            return 2;
        }
    };

    /**
     * Id type for GameSettings wrapping a TimeUuid; the no-argument constructor wraps null.
     */
    public static final class GameId extends ObjectValue {

        /**
         * Unlike the flagged form used inside GameSettings, this writes the bare TimeUuid, so the
         * stream carries no marker for a missing value.
         */
        public static final Serializer SERIALIZER = new Serializer() {
            @Override
            public final void writeObject(ControlWriter writer, Object object) throws IoException {
                Wrapper.Holder holder = (GameId) object;
                TimeUuid.serializer.write(writer, (TimeUuid) holder.item);
            }

            @Override
            public final Object readObject(LookaheadReader lookaheadReader, int version) {
                return new GameId((TimeUuid) TimeUuid.serializer.read(lookaheadReader));
            }

            @Override
            public final int version() {
                return 1;
            }
        };

        public GameId() {
            super(null);
        }

        public GameId(TimeUuid value) {
            super(value);
        }
    }


    /**
     * Both groups alias category constants defined on Plan rather than defining levels of their
     * own.
     */
    public static final Level GENERAL_GROUP = Plan.CATEGORY_MAJOR;

    public static final Level WIN_GROUP = Plan.CATEGORY_MINOR;

    /**
     * Three translatable labels, in the order general, major win, minor win.
     */
    public static final Labels.LabelSet RESULT_CATEGORIES = new Labels.LabelSet(
            "general[i18n]: general",
            "MajorWin[i18n]: Major Win",
            "MinorWin[i18n]: Minor Win"
    );
    /**
     * Final and possibly null: readObject passes null here when the stream's presence flag is
     * false.
     */
    public final GameId id;


    public Level config;
    public Session deadline;

    public String name;
    public AchievementProgress.WorthId options;

    public boolean recurring;
    public PackUri extension;

    public PlanId variant;

    public TimeControl timeControl;

    /**
     * Player slots in order; the array and its individual entries may each be null, and both cases
     * survive serialization.
     */
    public UserId[] slots;

    public GameSettings(GameId id) {
        this.id = id;
    }

    /**
     * Returns the same object as the id field, typed as the Wrapper.Holder that the overridden
     * method declares.
     */
    @Override
    public final Wrapper.Holder id() {
        return id;
    }

}
