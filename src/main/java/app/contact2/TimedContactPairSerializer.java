/*
 * Writes a TimedContactPair as its first id and then its second, and reads them back in that
 * order. Arguments are evaluated left to right, so the first id read becomes local and the second
 * remote, which keeps the pair's direction across a round trip.
 */
package app.contact2;

import account.UserId;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class TimedContactPairSerializer extends Serializer {
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        return new TimedContact.TimedContactPair((UserId) UserId.SERIALIZER.read(reader), (UserId) UserId.SERIALIZER.read(reader));
    }

    @Override
    public final void writeObject(ControlWriter writer, Object value) throws IoException {
        TimedContact.TimedContactPair holder = (TimedContact.TimedContactPair) value;
        UserId.SERIALIZER.write(writer, holder.item.first);
        UserId.SERIALIZER.write(writer, holder.item.second);
    }

    @Override
    public final int version() {
        return 1;
    }
}
