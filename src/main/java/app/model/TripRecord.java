package app.model;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Level;
import app.ids.Pair;
import app.ids.Region;
import app.ids.TimeUuid;
import app.ids.Wrapper.Holder;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.profile.ProfileId;
import app.standings.PlayId;
import app.time.Session;
import account.UserId;
import markup.Translations;
import series.PairSeries;

/// A stored record identified by a [TripKey].
public final class TripRecord implements Identified {

    // --- Fields ---

    /// Codec for [TripRecord].
    public static final TripRecordSerializer serializer = new TripRecordSerializer();

    /// The record's identity.
    public final TripKey key;

    /// Label shown by [#toString]; localized via [markup.Translations].
    public String label;

    public Level kind;

    /// Optional; written as a flagged block.
    public ProfileId extra;

    /// Optional; written as a flagged block.
    public PlayId info;

    /// Optional; written as a flagged block.
    public UserId detail;

    public String startTime2;

    public String endTime;

    public PictImage status;

    public Session from;

    public Session to;

    public Session via;

    public Region endpoint;

    public Session startTime;

    public int count;

    public String note;

    /// Creates a record with the given key; all other fields start unset.
    public TripRecord(TripKey key) {
        this.key = key;
    }

    // --- Methods ---

    @Override
    public String toString() {
        return Translations.translateWith(SupportedLocale.getDefault(), label);
    }

    @Override
    public Holder id() {
        return key;
    }

    // --- Serializer ---

    /// Codec for [TripRecord] records. Version 1.
    ///
    /// The key and the optional ids are written as flagged blocks; a `false`
    /// flag stands for null.
    public static final class TripRecordSerializer extends Serializer {

        // --- Methods ---

        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final TripRecord record = (TripRecord) value;

            // Element -- TripKey
            if (record.key != null) {
                // The flag comes first so the reader can tell a null key from a present one before
                // any block opens.
                writer.writeBoolean(true);
                // Block header matching the reader's beginBlock(1); the two sides must agree on
                // it.
                writer.beginBlock(1);
                final Holder keyHolder = record.key;
                // The frame part is itself a flagged block nested inside the key block, so a null
                // frame costs one boolean.
                if (((Pair.OrderedPair<PlaceId, Long>) keyHolder.item).first != null) {
                    writer.writeBoolean(true);
                    writer.beginBlock(1);
                    final Holder frame = ((Pair.OrderedPair<PlaceId, Long>) keyHolder.item).first;
                    // Only the TimeUuid inside the frame is written here, while readValue reads
                    // the frame through PlaceId.serializer; the two sides line up only while
                    // that codec reads exactly this layout.
                    TimeUuid.serializer.write(writer, (TimeUuid) frame.item);
                    writer.writeEnd();
                } else {
                    writer.writeBoolean(false);
                }
                // The second part is nullable and written last inside the key block, before the
                // block end.
                writer.writeNullableLong(((Pair.OrderedPair<PlaceId, Long>) keyHolder.item).second);
                // Closes the key block opened by writeSignedInt(1).
                writer.writeEnd();
            } else {
                // A false flag with nothing after it stands for a null key.
                writer.writeBoolean(false);
            }

            // Element -- String
            writer.writeString(record.label);

            // Element -- Level
            Level.serializer.write(writer, record.kind);

            // Element -- ProfileId?
            if (record.extra != null) {
                // Flag, header, TimeUuid and end make up the optional-id block; ProfileId, PlayId
                // and UserId all use this same layout.
                writer.writeBoolean(true);
                writer.beginBlock(1);
                final Holder profileHolder = record.extra;
                TimeUuid.serializer.write(writer, (TimeUuid) profileHolder.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }

            // Element -- PlayId?
            if (record.info != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                final Holder playHolder = record.info;
                TimeUuid.serializer.write(writer, (TimeUuid) playHolder.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }

            // Element -- UserId?
            if (record.detail != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                final Holder userHolder = record.detail;
                TimeUuid.serializer.write(writer, (TimeUuid) userHolder.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }

            // Element -- String?
            writer.writeString(record.startTime2);

            // Element -- String?
            writer.writeString(record.endTime);

            // Element -- PictImage
            PictImage.SERIALIZER.write(writer, record.status);

            // Element -- int
            writer.writeInt(record.count);

            // Element -- String
            writer.writeString(record.note);

            // Element -- Session
            Session.SERIALIZER.write(writer, record.from);

            // Element -- Session
            Session.SERIALIZER.write(writer, record.to);

            // Element -- Session
            Session.SERIALIZER.write(writer, record.via);

            // Element -- Session
            Session.SERIALIZER.write(writer, record.startTime);

            // Element -- Region?
            Region.serializer.write(writer, record.endpoint);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version) {
            final TripKey key;
            // Every read mirrors writeValue step for step; moving any field on one side alone
            // shifts all the fields after it.
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                PlaceId frame;
                // The frame is read through its own codec inside the key block, before the
                // nullable Long.
                frame = (PlaceId) PlaceId.serializer.read(reader);
                final Long timestamp = reader.readNullableLong();
                key = new TripKey(frame, timestamp);
                reader.endBlock();
            } else {
                key = null;
            }

            // The key must be read first because the record can only be built with it; every other
            // field is set afterwards.
            final TripRecord deserializedRecord = new TripRecord(key);

            // Nothing checks version; all fields are read in the same layout whatever value is
            // passed.
            deserializedRecord.label = reader.readString();

            deserializedRecord.kind = (Level) Level.serializer.read(reader);

            final ProfileId profileId;
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                TimeUuid profileUuid;
                profileUuid = (TimeUuid) TimeUuid.serializer.read(reader);
                profileId = new ProfileId(profileUuid);
                reader.endBlock();
            } else {
                profileId = null;
            }

            deserializedRecord.extra = profileId;

            final PlayId playId;
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                TimeUuid playUuid;
                playUuid = (TimeUuid) TimeUuid.serializer.read(reader);
                playId = new PlayId(playUuid);
                reader.endBlock();
            } else {
                playId = null;
            }

            deserializedRecord.info = playId;

            final UserId userId;
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                TimeUuid userUuid;
                userUuid = (TimeUuid) TimeUuid.serializer.read(reader);
                userId = new UserId(userUuid);
                reader.endBlock();
            } else {
                userId = null;
            }

            deserializedRecord.detail = userId;

            deserializedRecord.startTime2 = reader.readString();

            deserializedRecord.endTime = reader.readString();

            deserializedRecord.status = (PictImage) PictImage.SERIALIZER.read(reader);

            // count is read in the same place it was written, between status and note.
            deserializedRecord.count = reader.readInt();

            deserializedRecord.note = reader.readString();

            deserializedRecord.from = (Session) (Session.SERIALIZER.read(reader));

            deserializedRecord.to = (Session) (Session.SERIALIZER.read(reader));

            deserializedRecord.via = (Session) (Session.SERIALIZER.read(reader));

            deserializedRecord.startTime = (Session) (Session.SERIALIZER.read(reader));

            deserializedRecord.endpoint = (Region) Region.serializer.read(reader);

            return deserializedRecord;
        }
    }

    /// Composite identity key for a [TripRecord]: a [PlaceId] and a
    /// nullable [Long], held as a pair by [PairSeries].
    public static final class TripKey extends PairSeries<PlaceId, Long> {

        /// Codec for [TripKey].
        public static final TripKeySerializer serializer = new TripKeySerializer();
        // --- Constructors ---

        /// Creates a new identity pair.
        ///
        /// @param first  the frame part of the key
        /// @param second the optional [Long] part of the key
        public TripKey(PlaceId first, Long second) {
            // The pair keeps the order (frame, timestamp); the record codec reads and writes parts
            // through first and second.
            super(new Pair.OrderedPair<>(first, second));
        }

        /// Codec for [TripKey] composite identity.
        ///
        /// Fields: `first` ([PlaceId], through its own codec) and `second`
        /// (nullable [Long]). Version 1.
        public static final class TripKeySerializer extends Serializer {

            // --- Methods ---

            @Override
            public int version() {
                return 1;
            }

            @Override
            public void writeObject(ControlWriter writer, Object value) throws IoException {
                final TripKey key = (TripKey) value;
                // Element -- PlaceId
                PlaceId.serializer.write(writer, ((Pair.OrderedPair<PlaceId, Long>) key.item).first);

                // Element -- Long
                writer.writeNullableLong(((Pair.OrderedPair<PlaceId, Long>) key.item).second);
            }

            @Override
            public Object readObject(LookaheadReader reader, int version) {
                final PlaceId frame;
                frame = (PlaceId) PlaceId.serializer.read(reader);

                final Long timestamp;
                timestamp = reader.readNullableLong();

                return new TripKey(frame, timestamp);
            }
        }
    }
}
