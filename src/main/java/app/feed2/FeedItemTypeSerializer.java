/*
 * Stores a FeedItem.FeedItemType as one byte holding its ordinal, and turns the byte back into a
 * constant through the cached VALUES array. The order of the constants therefore fixes the
 * encoding, and reordering them changes what stored bytes mean.
 */
package app.feed2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/** Converts feed item types into integers and back again. */
public final class FeedItemTypeSerializer extends Serializer {

    @Override
    public int version() {
        return 1;
    }

    @Override
    public void writeObject(ControlWriter output, Object value) {
        output.writeByte((byte) ((FeedItem.FeedItemType) value).ordinal());
    }

    @Override
    public Object readObject(LookaheadReader input, int version) {
        return FeedItem.FeedItemType.VALUES[input.readByte()];
    }
}
