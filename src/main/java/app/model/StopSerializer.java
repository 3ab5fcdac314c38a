/*
 * Writes a Stop field by field and reads it back in the same order, so the two methods together
 * define the stream layout. The key and extra ids are each written as a boolean presence flag,
 * then, when present, a block holding only the wrapped TimeUuid. The remaining fields go through
 * their own types' codecs or string writes. Reading rebuilds the key first, then assigns the rest.
 */
package app.model;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Region;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.progression.GameRecord;
import app.time.Session;

/// Codec for [Stop]. Version 1.
///
/// Fields: `key` ([PlaceId], nullable), `extra` ([UserId], nullable),
/// `title` (String), `info` ([GameRecord]), `station`
/// ([Region]), `from` and `to` ([Session]).
public final class StopSerializer extends Serializer {
    // --- Methods ---

    @Override
    public int version() {
        return 1;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
        final Stop stop = (Stop) value;
        // Element -- PlaceId
        if (stop.key != null) {
            // A true flag tells readObject to open a block and read a TimeUuid; a lone false
            // encodes a null key.
            writer.writeBoolean(true);
            // The block opened here with argument 1 and closed by writeEnd pairs with
            // beginBlock(1) and endBlock on the read side.
            writer.beginBlock(1);
            final Wrapper.Holder placeHolder = stop.key;
            TimeUuid.serializer.write(writer, (TimeUuid) placeHolder.item);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }

        // Element -- UserId?
        if (stop.extra != null) {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            final Wrapper.Holder userHolder = stop.extra;
            TimeUuid.serializer.write(writer, (TimeUuid) userHolder.item);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }

        // Element -- String
        writer.writeString(stop.title);

        // Element -- GameRecord
        GameRecord.SERIALIZER.write(writer, stop.info);

        // Element -- Region
        Region.serializer.write(writer, stop.station);

        // Element -- Session
        Session.SERIALIZER.write(writer, stop.from);

        // Element -- Session
        Session.SERIALIZER.write(writer, stop.to);
    }

    @Override
    public Object readObject(LookaheadReader reader, int version) {
        final PlaceId placeId;
        // Example: a stream that starts with false yields a Stop with a null key, which equals
        // then matches only to other Stops whose key is null.
        if (reader.readBoolean()) {
            reader.beginBlock(1);
            TimeUuid placeUuid;
            placeUuid = (TimeUuid) TimeUuid.serializer.read(reader);
            placeId = new PlaceId(placeUuid);
            reader.endBlock();
        } else {
            placeId = null;
        }

        // The Stop is built here, after the key is read and before the other fields, because key
        // is final and set only by the constructor.
        final Stop deserializedStop = new Stop(placeId);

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

        deserializedStop.extra = userId;

        deserializedStop.title = reader.readString();

        deserializedStop.info = (GameRecord) GameRecord.SERIALIZER.read(reader);

        deserializedStop.station = (Region) Region.serializer.read(reader);

        deserializedStop.from = (Session) (Session.SERIALIZER.read(reader));

        deserializedStop.to = (Session) (Session.SERIALIZER.read(reader));
        return deserializedStop;
    }
}
