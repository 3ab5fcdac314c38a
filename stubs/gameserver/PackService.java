package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import app.contact3.Contact;
import app.contact3.ContactFlag;
import app.contact3.PackUri;
import app.error.ServerException;
import app.ids.Level;
import app.movie.PictImage;
import app.page.MapData;
import app.standings.TournamentEntry;
import app.time.Session;
import app.version.SimpleVersion;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import media.TrackRecord;

/**
 * Stands in for the game's servers: the "pack" service of map packages. A player takes a fresh
 * package id (0x0B) and uploads a version with its file and picture (0x0C); the packages are read on
 * ro-track (all, 70; the latest version of one, 10, or of some, 11; how many, 30; those a filter names, 79) and their files
 * in chunks (0x0D) of the size ro-album tells (0), and a version's preview pictures on ro-artist (2).
 * A moderator's review (0x28 lists what waits, 0x14 sets the state, 0x15 rejects, 0x32 flags) needs
 * a root account. A test's own calls put an enabled map bundle file (put) and set a play on a
 * package, its map sponsored or not (setMap).
 */
final class PackService implements GameServer.Service {

    /** The bytes of a file a chunk holds (a plain choice). */
    static final long CHUNK = 4096L;

    final UserService users;
    final RoomService rooms;
    final Sheet packs;
    /** The bundle files put by put(), by the key of their package version. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The preview pictures uploaded with each package version, by its key. */
    final Map<String, PictImage[]> previews = new HashMap<>();

    PackService(final GameServer server, final UserService users, final RoomService rooms) {
        this.users = users;
        this.rooms = rooms;
        this.packs = server.sheet("pack", "pack", "track", new Sheet(PackUri.PackUriWithHash.serializer, Contact.SERIALIZER17, null) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                if (call.opcode == 10) {
                    Contact.SERIALIZER17.write(out, PackService.this.latest((PackUri) PackUri.serializer.read(call.in)));
                    return true;
                }
                if (call.opcode == 11) {
                    // the latest versions of some packages
                    final long n = call.in.readLong();
                    final List<Object> found = new ArrayList<>();
                    for (long i = 0; i < n; i++) {
                        final Contact contact = PackService.this.latest((PackUri) PackUri.serializer.read(call.in));
                        if (contact != null) {
                            found.add(contact);
                        }
                    }
                    this.writeAll(out, found);
                    return true;
                }
                if (call.opcode == 30) {
                    out.writeLong(this.values().size());
                    return true;
                }
                if (call.opcode == 79) {
                    final long start = call.in.readLong();
                    final long count = call.in.readLong();
                    final TrackRecord filter = (TrackRecord) TrackRecord.SERIALIZER.read(call.in);
                    call.in.readBoolean();
                    this.writeAll(out, range(PackService.this.listed(filter), start, count));
                    return true;
                }
                return super.answer(call, out);
            }
        });
    }

    /**
     * Keeps a map bundle file as an upload enabled by a moderator leaves it, for a test's own call: the
     * package, version, names and picture are those of the map's snapshot, the file's first part
     * (its length, the bundle signature, then the snapshot), which is also the package's data.
     */
    PackUri put(final String uploader, final byte[] bundle) throws Exception {
        final int length = (bundle[0] & 0xFF) << 24 | (bundle[1] & 0xFF) << 16 | (bundle[2] & 0xFF) << 8 | bundle[3] & 0xFF;
        final byte[] snapshot = Arrays.copyOfRange(bundle, 8, 4 + length);
        final MapData.MapSnapshot map = (MapData.MapSnapshot) MapData.MapSnapshot.SERIALIZER.fromBytes(snapshot);
        final Contact contact = new Contact(map.mapKey, map.identity);
        contact.code = map.code;
        contact.presence = map.settings;
        contact.extra = this.users.find(uploader).id;
        contact.title = map.info.title;
        contact.subtitle = map.info.subtitle;
        contact.presenceInfo = map.info.kind;
        contact.data = snapshot;
        contact.stamp = bundle.length;
        contact.state = Contact.ContactState.ENABLED;
        contact.createdAt = contact.updatedAt = new Session(System.currentTimeMillis());
        this.packs.put(contact);
        this.files.put(this.packs.key(contact.id()), bundle);
        // the previews are the pictures of the file's second part, the snapshot with them: the map's, its generator's, its scenarios'
        final int at = 4 + length;
        final int second = (bundle[at] & 0xFF) << 24 | (bundle[at + 1] & 0xFF) << 16 | (bundle[at + 2] & 0xFF) << 8 | bundle[at + 3] & 0xFF;
        final MapData.MapSnapshot shown = (MapData.MapSnapshot) MapData.MapSnapshot.SERIALIZER.fromBytes(Arrays.copyOfRange(bundle, at + 4, at + 4 + second));
        final List<PictImage> pictures = new ArrayList<>(Arrays.asList(shown.info.kind, shown.randomGenerator == null ? null : shown.randomGenerator.icon));
        for (int i = 0; i < shown.scenarios.size; i++) {
            pictures.add(shown.scenarios.get(i).scenarioIcon);
        }
        pictures.removeIf(java.util.Objects::isNull);
        this.previews.put(this.packs.key(contact.id()), pictures.toArray(new PictImage[0]));
        return contact.key;
    }

    /** Sets the play of that name on the package's latest version, its map sponsored or not, for a test's own call. */
    void setMap(final String play, final PackUri uri, final boolean sponsored) throws Exception {
        for (final Object item : this.rooms.plays.values()) {
            final TournamentEntry entry = (TournamentEntry) item;
            if (play.equals(entry.name) || play.equals(entry.title)) {
                entry.scoring.scenario = uri;
                entry.scoring.gameType = this.latest(uri).owner;
                entry.tiebreaks.inventory.enabled = sponsored;
                this.rooms.plays.put(entry);
            }
        }
    }

    /**
     * The latest versions of the enabled packages a filter names: by its uploader (none: any), its name
     * pattern ('*' any run, '?' one character) and its flag (none: any; a package flagged none is NORMAL),
     * the newest, the first by name or the largest first.
     */
    List<Object> listed(final TrackRecord filter) {
        final Pattern names = Sheet.names(filter.deviceId);
        final List<Contact> found = new ArrayList<>();
        for (final Object item : this.packs.values()) {
            final Contact contact = (Contact) item;
            if (contact == this.latest(contact.key)
                && (contact.state == Contact.ContactState.ENABLED || contact.state == Contact.ContactState.ENABLED_ACTIVE)
                && (filter.session == null || filter.session.equals(contact.extra))
                && names.matcher(contact.title == null ? "" : contact.title).matches()
                && (filter.extra == null || filter.extra == (contact.flag == null ? ContactFlag.NORMAL : contact.flag))) {
                found.add(contact);
            }
        }
        if (filter.order == TrackRecord.SortOrder.NAME) {
            found.sort(Comparator.comparing(contact -> contact.title == null ? "" : contact.title));
        } else if (filter.order == TrackRecord.SortOrder.SIZE) {
            found.sort(Comparator.comparingLong((Contact contact) -> contact.stamp).reversed());
        } else {
            found.sort(Comparator.comparingLong((Contact contact) -> contact.createdAt == null ? 0L : contact.createdAt.millis).reversed());
        }
        return new ArrayList<>(found);
    }

    Contact latest(final PackUri uri) {
        Contact found = null;
        for (final Object item : this.packs.values()) {
            final Contact contact = (Contact) item;
            if (contact.key.equals(uri) && (found == null || found.owner.compareTo(contact.owner) < 0)) {
                found = contact;
            }
        }
        return found;
    }

    Contact find(final PackUri uri, final SimpleVersion version) throws Exception {
        final Contact contact = (Contact) this.packs.get(new PackUri.PackUriWithHash(uri, version));
        if (contact == null) {
            throw new ServerException("FileNotFound[i18n]: File not found.");
        }
        return contact;
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if ("artist".equals(call.group) && call.opcode == 2) {
            // a version's preview pictures, as its upload held them
            final Object id = PackUri.PackUriWithHash.serializer.read(call.in);
            if (this.packs.get(id) == null) {
                throw new ServerException("FileNotFound[i18n]: File not found.");
            }
            final PictImage[] pictures = this.previews.get(this.packs.key(id));
            out.writeBoolean(pictures != null);
            if (pictures != null) {
                out.writeLong(pictures.length);
                for (final PictImage picture : pictures) {
                    PictImage.SERIALIZER.write(out, picture);
                }
            }
            return true;
        }
        if ("album".equals(call.group) && call.opcode == 0) {
            // how files are fetched: the wait factor between chunks (none) and the chunk size
            out.writeBoolean(true);
            out.beginBlock(1);
            out.writeLong(0L);
            out.writeLong(CHUNK);
            out.writeEnd();
            return true;
        }
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 0x0B:
                call.user();
                PackUri.serializer.write(out, new PackUri(this.users.uuid()));
                return true;
            case 0x0C: {
                final PackUri uri = (PackUri) PackUri.serializer.read(call.in);
                final SimpleVersion version = (SimpleVersion) SimpleVersion.SERIALIZER.read(call.in);
                final Contact contact = new Contact(uri, version);
                contact.version = call.in.readLong();
                contact.code = call.in.readString();
                contact.presence = (Level) Level.serializer.read(call.in);
                contact.extra = Services.readUser(call);
                contact.title = call.in.readString();
                contact.description = call.in.readString();
                contact.presenceInfo = (PictImage) PictImage.SERIALIZER.read(call.in);
                call.in.readInt();
                call.in.readString();
                call.in.readString();
                contact.data = call.in.readByteArray();
                final PictImage[] pictures = call.in.readBoolean() ? new PictImage[call.in.readInt()] : null;
                for (int i = 0; pictures != null && i < pictures.length; i++) {
                    pictures[i] = (PictImage) PictImage.SERIALIZER.read(call.in);
                }
                final UserId user = call.user();
                final Contact old = uri == null ? null : this.latest(uri);
                if (uri == null || version == null || old != null && old.extra != null && !old.extra.equals(user)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                if (contact.extra == null) {
                    contact.extra = user;
                }
                contact.state = Contact.ContactState.PENDING;
                contact.createdAt = contact.updatedAt = new Session(System.currentTimeMillis());
                this.packs.put(contact);
                this.previews.put(this.packs.key(contact.id()), pictures);
                return true;
            }
            case 0x0D: {
                final PackUri uri = (PackUri) PackUri.serializer.read(call.in);
                final SimpleVersion version = (SimpleVersion) SimpleVersion.SERIALIZER.read(call.in);
                final long start = call.in.readLong();
                final long length = call.in.readLong();
                final Contact found = this.find(uri, version);
                final byte[] data = this.files.getOrDefault(this.packs.key(found.id()), found.data);
                if (data == null || start < 0 || start > data.length) {
                    throw new ServerException("FileNotFound[i18n]: File not found.");
                }
                final int end = (int) Math.min(data.length, start + Math.max(0, length));
                out.writeBytes(java.util.Arrays.copyOfRange(data, (int) start, end));
                return true;
            }
            case 0x28: {
                final Contact.ContactState state = (Contact.ContactState) Contact.ContactState.SERIALIZER.read(call.in);
                final List<Contact> waiting = new ArrayList<>();
                for (final Object item : this.packs.values()) {
                    if (((Contact) item).state == state) {
                        waiting.add((Contact) item);
                    }
                }
                out.writeLong(waiting.size());
                for (final Contact contact : waiting) {
                    PackUri.PackUriWithHash.serializer.write(out, contact.id());
                }
                return true;
            }
            case 0x14:
            case 0x15: {
                final UserId id = Services.readUser(call);
                final SimpleVersion version = (SimpleVersion) SimpleVersion.SERIALIZER.read(call.in);
                final Contact.ContactState state = call.opcode == 0x14
                    ? (Contact.ContactState) Contact.ContactState.SERIALIZER.read(call.in) : Contact.ContactState.DISABLED;
                this.rooms.admin(call);
                final Contact contact = this.find(id == null ? null : new PackUri(id.item), version);
                contact.state = state;
                contact.updatedAt = new Session(System.currentTimeMillis());
                this.packs.put(contact);
                return true;
            }
            case 0x32: {
                final UserId id = Services.readUser(call);
                final ContactFlag flag = (ContactFlag) ContactFlag.SERIALIZER.read(call.in);
                this.rooms.admin(call);
                final Contact contact = id == null ? null : this.latest(new PackUri(id.item));
                if (contact == null) {
                    throw new ServerException("FileNotFound[i18n]: File not found.");
                }
                contact.flag = flag;
                this.packs.put(contact);
                return true;
            }
            default:
                return false;
        }
    }
}
