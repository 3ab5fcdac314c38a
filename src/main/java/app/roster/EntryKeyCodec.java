/*
 * Writes an entry key as its topic id, then its locale, then its name string, and rebuilds it by
 * reading those three fields in that same order.
 */
package app.roster;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.locale.SupportedLocale;

public final class EntryKeyCodec extends Serializer {

    @Override public final void writeObject(ControlWriter out, Object o) throws IoException {
        final PlayerEntry.EntryKey key = (PlayerEntry.EntryKey)o;
        TopicId.SERIALIZER.write(out,key.getGame());
        SupportedLocale.SERIALIZER.write(out,key.getProfile());
        out.writeString(key.getName());
    }

    /**
     * Reads must follow writeObject's order exactly; the version argument is not consulted.
     */
    @Override public final Object readObject(LookaheadReader in, int version) {
        return new PlayerEntry.EntryKey(
            (TopicId)TopicId.SERIALIZER.read(in),
                (SupportedLocale)SupportedLocale.SERIALIZER.read(in),
            in.readString()
        );
    }

    @Override public final int version() {
        return 1;
    }
}
