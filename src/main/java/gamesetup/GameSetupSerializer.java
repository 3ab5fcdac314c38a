/*
 * Stores a GameRecord in a fixed field order whose later field groups are tied to format versions
 * 2 to 9. writeObject always emits the full current layout and places a writeLimit carrying a
 * group's version before that group. readObject reads a group only when the stored version is at
 * least that number and otherwise fills in a default, so every read must line up with one write. A
 * nullable object is written as a boolean flag; when the flag is true, a block follows that is
 * opened with version 1 and closed after its content.
 */
package gamesetup;

import game.ai.AiDifficulty;
import app.store2.ByteBitSet;
import app.error.IoException;
import app.contact3.PackUri;
import app.ids.TimeUuid;
import app.version.SimpleVersion;
import model.Schedule;
import app.loader.Serializer;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.time.Session;
import app.progression.GameRecord;
import clock.TimingRules;

/**
 * Reads and writes {@link GameRecord}; fields added in later versions fall back to defaults.
 */
public final class GameSetupSerializer extends Serializer {
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        GameRecord setup = new GameRecord();
        // The schedule is read only from version 7 on, and its nested time uses the same
        // flag-and-block form as the schedule itself.
        if (version >= 7) {
            Schedule schedule;
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                schedule = new Schedule();
                schedule.number = reader.readInt();
                Session time;
                if (reader.readBoolean()) {
                    reader.beginBlock(1);
                    time = new Session(reader.readLong());
                    reader.endBlock();
                } else {
                    time = null;
                }
                schedule.time = time;
                reader.endBlock();
            } else {
                schedule = null;
            }
            setup.schedule = schedule;
        } else {
            setup.schedule = null;
        }
        // Timing, name, scenario and game type are read in every version.
        setup.timing = (TimingRules) TimingRules.SERIALIZER.read(reader);
        setup.name = reader.readString();
        PackUri scenario;
        if (reader.readBoolean()) {
            reader.beginBlock(1);
            // The scenario is stored as its TimeUuid and wrapped again in a PackUri.
            scenario = new PackUri((TimeUuid) TimeUuid.serializer.read(reader));
            reader.endBlock();
        } else {
            scenario = null;
        }
        setup.scenario = scenario;
        setup.gameType = (SimpleVersion) SimpleVersion.SERIALIZER.read(reader);
        // Before version 2 both times stay null, so GameRecord reports no creation or update time.
        if (version >= 2) {
            Serializer timestamps = Session.SERIALIZER;
            setup.startTime = (Session) timestamps.read(reader);
            setup.endTime = (Session) timestamps.read(reader);
        } else {
            setup.startTime = null;
            setup.endTime = null;
        }
        if (version >= 8) {
            setup.sourceId = reader.readLong();
        } else {
            // -1 marks a record without a source id, and getVersion returns it.
            setup.sourceId = -1L;
        }
        // skip a string that is no longer used
        reader.readString();
        setup.code = reader.readString();
        if (version >= 3) {
            setup.playerCount = reader.readLong();
            setup.teamCount = reader.readNullableLong();
        } else {
            // These defaults give 0 players and no team count, which GameImages treats as neither
            // a duel nor a team game.
            setup.playerCount = 0L;
            setup.teamCount = null;
        }
        if (version >= 9) {
            setup.minTeamSize = reader.readNullableLong();
            setup.maxTeamSize = reader.readNullableLong();
        } else {
            setup.minTeamSize = null;
            // Null team sizes make GameRecord.validate skip its clan limit check.
            setup.maxTeamSize = null;
        }
        if (version >= 4) {
            setup.balanced = reader.readBoolean();
        } else {
            // Data before version 4 counts as unbalanced, so validate refuses rated or betting
            // games on it in Mode.NONE.
            setup.balanced = false;
        }
        if (version >= 5) {
            setup.inviteOnly = reader.readBoolean();
        } else {
            setup.inviteOnly = false;
        }
        if (version >= 6) {
            setup.placeholderAi = (AiDifficulty) AiDifficulty.SERIALIZER.read(reader);
        } else {
            setup.placeholderAi = null;
        }
        // Payload, flags and description come last and are read in every version.
        setup.payload = reader.readByteArray();
        setup.flags = (ByteBitSet) ByteBitSet.SERIALIZER.read(reader);
        setup.description = reader.readString();
        return setup;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object value) throws IoException {
        GameRecord setup = (GameRecord) value;
        // Marker 7 comes first because the schedule is the first field; the markers follow field
        // order, not ascending version numbers.
        writer.writeLimit(7);
        Schedule schedule = setup.schedule;
        if (schedule != null) {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeInt(schedule.number);
            Session time = schedule.time;
            if (time != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                writer.writeLong(time.millis);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        // Returns to the base fields that every version reads.
        writer.writeLimit(1);
        TimingRules.SERIALIZER.write(writer, setup.timing);
        writer.writeString(setup.name);
        PackUri scenario = setup.scenario;
        if (scenario != null) {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            TimeUuid.serializer.write(writer, scenario.item);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        SimpleVersion.SERIALIZER.write(writer, setup.gameType);
        writer.writeLimit(2);
        Serializer timestamps = Session.SERIALIZER;
        timestamps.write(writer, setup.startTime);
        timestamps.write(writer, setup.endTime);
        writer.writeLimit(8);
        writer.writeLong(setup.sourceId);
        writer.writeLimit(1);
        // A null string fills the slot that readObject reads and discards, keeping the following
        // fields in place.
        writer.writeString(null);
        writer.writeString(setup.code);
        writer.writeLimit(3);
        writer.writeLong(setup.playerCount);
        writer.writeNullableLong(setup.teamCount);
        writer.writeLimit(9);
        writer.writeNullableLong(setup.minTeamSize);
        writer.writeNullableLong(setup.maxTeamSize);
        writer.writeLimit(4);
        writer.writeBoolean(setup.balanced);
        writer.writeLimit(5);
        writer.writeBoolean(setup.inviteOnly);
        writer.writeLimit(6);
        AiDifficulty.SERIALIZER.write(writer, setup.placeholderAi);
        // Payload, flags and description are read in every version, so they go under the base
        // marker.
        writer.writeLimit(1);
        writer.writeBytes(setup.payload);
        ByteBitSet.SERIALIZER.write(writer, setup.flags);
        writer.writeString(setup.description);
    }

    @Override
    public final int version() {
        // The highest version readObject handles; every gate there is at most 9.
        return 9;
    }
}
