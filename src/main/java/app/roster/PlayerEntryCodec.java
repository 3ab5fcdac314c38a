/*
 * Writes a PlayerEntry as its key followed by each saved field in a fixed order, and reads them
 * back in that same order into a new entry. A change to the order in one method must also be made
 * in the other, or fields are read into the wrong slots.
 */
package app.roster;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Region;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.time.Session;
import account.UserId;

public final class PlayerEntryCodec extends Serializer {

    @Override
    public final Object readObject(LookaheadReader in, int version) {
        // The key is read first because the constructor needs it; the version argument is not
        // consulted.
        final PlayerEntry pe = new PlayerEntry((PlayerEntry.EntryKey)PlayerEntry.EntryKey.codec.read(in));

        pe.name = in.readString();

        pe.owner = (UserId)UserId.SERIALIZER.read(in);
        pe.title = in.readString();
        pe.subtitle = in.readString();

        pe.target = (UserId)UserId.SERIALIZER.read(in);
        pe.settings = (SupportedLocale)SupportedLocale.SERIALIZER.read(in);

        pe.tag = in.readString();
        pe.lastSeen = (Session)Session.SERIALIZER.read(in);
        pe.rank = (Region)Region.serializer.read(in);
        pe.createdTime = (Session)Session.SERIALIZER.read(in);
        pe.updatedTime = (Session)Session.SERIALIZER.read(in);


        return pe;
    }

    @Override
    public final void writeObject(ControlWriter out, Object value) throws IoException {

        final PlayerEntry pe = (PlayerEntry)value;
        PlayerEntry.EntryKey.codec.write(out,pe.key);

        // After the key the order is name, owner, title, subtitle, target, settings, tag,
        // lastSeen, rank, createdTime, updatedTime, mirroring readObject.
        out.writeString(pe.name);

        UserId.SERIALIZER.write(out,pe.owner);
        out.writeString(pe.title);
        out.writeString(pe.subtitle);

        UserId.SERIALIZER.write(out,pe.target);
        SupportedLocale.SERIALIZER.write(out,pe.settings);

        out.writeString(pe.tag);
        Session.SERIALIZER.write(out,pe.lastSeen);
        Region.serializer.write(out,pe.rank);
        Session.SERIALIZER.write(out,pe.createdTime);
        Session.SERIALIZER.write(out,pe.updatedTime);
    }

    @Override
    public final int version() {
        return 1;
    }
}
