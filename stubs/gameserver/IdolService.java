package gameserver;

import account.UserId;
import app.avatar2.Assembly;
import app.avatar2.ImageEntry;
import app.avatar2.ImageRef;
import app.avatar2.RankedUser;
import app.bytes.ControlWriter;
import app.error.ServerException;
import app.ids.Level;
import app.movie.PictImage;

/**
 * Stands in for the game's servers: the "idol" service of avatars. A fresh avatar id (11), an
 * avatar saved (13) or changed (12) by its owner with its parts, listed by owner (20) and deleted
 * (21); the avatars are read on ro-items (11 lists them all) and their parts on ro-folder.
 */
final class IdolService implements GameServer.Service {

    final UserService users;
    final Sheet avatars;
    final Sheet parts;

    IdolService(final GameServer server, final UserService users) {
        this.users = users;
        this.avatars = server.sheet("idol", "idol", "items", new Sheet(ImageRef.SERIALIZER, RankedUser.SERIALIZER,
            (item, owner) -> owner.equals(((RankedUser) item).clan)) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                if (call.opcode != 11) {
                    return super.answer(call, out);
                }
                // the avatars of a kind; the stand-in keeps no kinds, so all of them
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                this.writeAll(out, range(this.values(), start, count));
                return true;
            }
        });
        this.parts = server.sheet("idol", "idol", "folder", new Sheet(ImageRef.SERIALIZER, ImageEntry.SERIALIZER, null));
    }

    /**
     * Keeps an avatar maker's file (.idol) as an active style a moderator put up, free to all, named
     * as given; gives its key.
     */
    ImageRef put(final String name, final byte[] idol) throws Exception {
        final Assembly parts = (Assembly) Assembly.SERIALIZER.fromBytes(idol);
        final ImageRef key = new ImageRef(this.users.uuid());
        final RankedUser avatar = new RankedUser(key);
        avatar.rank = name;
        avatar.flagged = true;
        avatar.avatarType = parts.type;
        avatar.breed = parts.style;
        avatar.locked = parts.persistent;
        avatar.updatedAt = idol.length;
        final ImageEntry entry = new ImageEntry(key);
        entry.metadata = parts;
        this.avatars.put(avatar);
        this.parts.put(entry);
        return key;
    }

    static ImageRef readImage(final Call call) {
        final UserId id = Services.readUser(call);
        return id == null ? null : new ImageRef(id.item);
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 11:
                call.user();
                ImageRef.SERIALIZER.write(out, new ImageRef(this.users.uuid()));
                return true;
            case 12:
            case 13: {
                final ImageRef key = readImage(call);
                final UserId owner = Services.readUser(call);
                final RankedUser avatar = new RankedUser(key);
                avatar.clan = owner;
                avatar.rank = call.in.readString();
                avatar.displayName = call.in.readString();
                avatar.image = (PictImage) PictImage.SERIALIZER.read(call.in);
                avatar.rating = call.in.readInt();
                avatar.motto = call.in.readString();
                avatar.expiry = call.in.readLong();
                avatar.flagged = call.in.readBoolean();
                avatar.level = (Level) Level.serializer.read(call.in);
                final ImageEntry entry = new ImageEntry(key);
                entry.metadata = (Assembly) Assembly.SERIALIZER.read(call.in);
                final UserId user = call.user();
                final RankedUser old = (RankedUser) this.avatars.get(key);
                if (key == null || owner != null && !owner.equals(user) || old != null && old.clan != null && !old.clan.equals(user)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                avatar.updatedAt = System.currentTimeMillis();
                this.avatars.put(avatar);
                this.parts.put(entry);
                return true;
            }
            case 20: {
                final UserId owner = Services.readUser(call);
                int n = 0;
                for (final Object item : this.avatars.values()) {
                    if (owner != null && owner.equals(((RankedUser) item).clan)) {
                        n++;
                    }
                }
                out.writeLong(n);
                for (final Object item : this.avatars.values()) {
                    if (owner != null && owner.equals(((RankedUser) item).clan)) {
                        ImageRef.SERIALIZER.write(out, ((RankedUser) item).key);
                    }
                }
                return true;
            }
            case 21: {
                final ImageRef key = readImage(call);
                Services.readUser(call);
                final UserId user = call.user();
                final RankedUser old = (RankedUser) this.avatars.get(key);
                if (old != null && old.clan != null && !old.clan.equals(user)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                this.avatars.remove(key);
                this.parts.remove(key);
                return true;
            }
            default:
                return false;
        }
    }
}
