package gameserver;

import account.UserId;
import app.bytes.ChunkedByteBuffer;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import app.chat.rules.ChatWindowRules;
import app.compress.QpBuffer;
import app.compress.QpDecoder;
import app.error.ServerException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.model.Mode;
import app.movie.PictImage;
import app.profile.ProfileId;
import app.profile.ProfileSettings;
import app.profile.Room;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.security.AccessControl;
import app.security.Permissions;
import app.security.Salt;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.PlayState;
import app.standings.SaveState;
import app.standings.TournamentEntry;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store3.RecordList;
import app.time.Session;
import clock.TurnState;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the game's servers: the "lair" service, whose rooms (ro-queue) name this stand-in
 * as their host under the path "room", and that room's plays and games: io-play (create a play with
 * its first game and world, join, leave, edit, delete) and io-game (load the world, take the orders
 * sent and hand out what they changed to the polls, see GameLog). Plays are read on play/ro-sheet,
 * seats on play/ro-enrol, games on game/ro-sheet (1: those of a play, 3: of some plays) and saves
 * on game/ro-enrol.
 */
final class RoomService implements GameServer.Service {

    static final String PATH = "room";

    final GameServer server;
    final UserService users;
    final Room room;
    final Sheet rooms;
    final Sheet plays;
    final Sheet seats;
    final Sheet games;
    final Sheet saves;
    /** The world of each game, as the world codec wrote it. */
    final Map<GameId, byte[]> worlds = new HashMap<>();
    /** What happens in each game: its alters, the start and the turns. */
    final GameLog log = new GameLog(this);
    /** The orders last sent for each game by each player, as the order codec wrote them. */
    final Map<String, byte[]> orders = new HashMap<>();

    RoomService(final GameServer server, final UserService users) {
        this.server = server;
        this.users = users;
        this.rooms = server.sheet("lair", "lair", "queue", new Sheet(ProfileId.CODEC, Room.SERIALIZER, null));
        this.plays = server.sheet(PATH, "play", "sheet", new Sheet(PlayId.CODEC, TournamentEntry.CODEC,
            (item, owner) -> account.Membership.isMember(((TournamentEntry) item).results, owner)));
        this.seats = server.sheet(PATH, "play", "enrol", new Sheet(PlayState.PlayStateKey.CODEC, PlayState.CODEC,
            (item, owner) -> owner.equals(((PlayState) item).key.item.second)) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                if (call.opcode != 1) {
                    return super.answer(call, out);
                }
                // the seats of one play
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final PlayId play = readPlay(call);
                final java.util.List<Object> found = new java.util.ArrayList<>();
                for (final Object seat : this.values()) {
                    if (((PlayState) seat).key.item.first.equals(play)) {
                        found.add(seat);
                    }
                }
                this.writeAll(out, range(found, start, count));
                return true;
            }
        });
        this.games = server.sheet(PATH, "game", "sheet", new Sheet(GameId.codec, GameRecord.CODEC, null) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                if (call.opcode != 1 && call.opcode != 3) {
                    return super.answer(call, out);
                }
                // the games of one play (1) or of some (3)
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final long n = call.opcode == 1 ? 1 : call.in.readLong();
                final java.util.Set<PlayId> wanted = new java.util.HashSet<>();
                for (long i = 0; i < n; i++) {
                    wanted.add(readPlay(call));
                }
                final java.util.List<Object> found = new java.util.ArrayList<>();
                for (final Object game : this.values()) {
                    if (wanted.contains(((GameRecord) game).play)) {
                        found.add(game);
                    }
                }
                this.writeAll(out, range(found, start, count));
                return true;
            }
        });
        this.saves = server.sheet(PATH, "game", "enrol", new Sheet(SaveState.SaveStateKey.CODEC, SaveState.CODEC,
            (item, owner) -> owner.equals(((SaveState) item).key.item.second)));
        this.room = new Room(new ProfileId(this.users.uuid()));
        this.room.owner = ChatWindowRules.unitCutoff;
        this.room.name = "Room";
        this.room.info = "Game server stand-in on " + server.host();
        this.room.capacity = 1000;
        this.room.hosts = new String[] {server.host()};
        this.room.path = PATH;
        this.room.salt = new Salt(server.salt(PATH));
        this.room.enabled = true;
        this.room.open = true;
        this.room.visible = true;
        this.room.kind = Level.of(1);
        this.room.timestamp = System.currentTimeMillis();
        this.rooms.onRead = this::touchRooms;
        try {
            this.rooms.put(this.room);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        if ("lair".equals(call.prefix) && "lair".equals(call.io)) {
            return this.lair(call, out);
        }
        if ("play".equals(call.io)) {
            return this.play(call, out);
        }
        if ("game".equals(call.io)) {
            return this.game(call, out);
        }
        return false;
    }

    /** The rooms: 4 and 3 add one, 2 gives a fresh room id, 5 removes one. */
    boolean lair(final Call call, final ControlWriter out) throws Exception {
        switch (call.opcode) {
            case 3:
            case 4: {
                final ProfileId id = (ProfileId) ProfileId.CODEC.read(call.in);
                final Room added = new Room(id != null ? id : new ProfileId(this.users.uuid()));
                added.owner = Services.readUser(call);
                added.name = call.in.readString();
                added.info = call.in.readString();
                added.picture = (PictImage) PictImage.SERIALIZER.read(call.in);
                added.capacity = call.in.readInt();
                added.tag = call.in.readString();
                added.hosts = new String[call.in.readInt()];
                for (int i = 0; i < added.hosts.length; i++) {
                    added.hosts[i] = call.in.readString();
                }
                added.path = call.in.readString();
                added.salt = (Salt) Salt.SERIALIZER.read(call.in);
                added.open = call.in.readBoolean();
                added.visible = call.in.readBoolean();
                added.kind = (Level) Level.serializer.read(call.in);
                added.enabled = true;
                added.timestamp = System.currentTimeMillis();
                this.admin(call);
                this.rooms.put(added);
                return true;
            }
            case 2:
                ProfileId.CODEC.write(out, new ProfileId(this.users.uuid()));
                return true;
            case 5: {
                final ProfileId id = (ProfileId) ProfileId.CODEC.read(call.in);
                this.admin(call);
                if (id != null && !id.equals(this.room.roomId)) {
                    this.rooms.remove(id);
                }
                return true;
            }
            default:
                return false;
        }
    }

    void admin(final Call call) throws Exception {
        this.users.admin(call);
    }

    /** The rooms listed are active now. */
    void touchRooms() {
        for (final Object item : this.rooms.values()) {
            ((Room) item).category = new Session(System.currentTimeMillis());
        }
    }

    TournamentEntry entry(final PlayId id) throws Exception {
        final TournamentEntry entry = (TournamentEntry) this.plays.get(id);
        if (entry == null) {
            throw new ServerException("GameNotFound[i18n]: Game not found.");
        }
        return entry;
    }

    static PlayId readPlay(final Call call) {
        final UserId id = Services.readUser(call);
        return id == null ? null : new PlayId(id.item);
    }

    static GameId readGame(final Call call) {
        final UserId id = Services.readUser(call);
        return id == null ? null : new GameId(id.item);
    }

    boolean play(final Call call, final ControlWriter out) throws Exception {
        switch (call.opcode) {
            case 0: {
                // the room's profile: who may do what in it
                out.writeBoolean(true);
                out.beginBlock(1);
                ProfileId.CODEC.write(out, this.room.roomId);
                final AccessControl access = new AccessControl();
                access.ownerPermissions = Permissions.DEFAULT;
                access.groupPermissions = Permissions.READ_WRITE;
                access.otherPermissions = Permissions.READ_WRITE;
                access.entries = new KeyedCache<>(4);
                AccessControl.SERIALIZER.write(out, access);
                final ProfileSettings settings = new ProfileSettings();
                settings.enabled = true;
                // games of every format may be set up in the room
                settings.allowedTypes = "";
                settings.addAllowedType(app.progression.OpenMatchFormat.STATUS);
                settings.addAllowedType(app.progression.TournamentFormat.STATUS);
                settings.addAllowedType(app.progression.LeagueFormat.STATUS);
                ProfileSettings.CODEC.write(out, settings);
                out.writeEnd();
                return true;
            }
            case 8: {
                final UserId user = call.user();
                final String password = call.in.readString();
                final UserId player = Services.readUser(call);
                final TournamentEntry entry = new TournamentEntry(new PlayId(this.users.uuid()));
                entry.active = password != null && !password.isEmpty();
                entry.player = player != null ? player : user;
                entry.name = call.in.readString();
                entry.label = call.in.readString();
                entry.group = (PictImage) PictImage.SERIALIZER.read(call.in);
                entry.round = call.in.readInt();
                entry.title = call.in.readString();
                entry.format = (CompetitionFormat) CompetitionFormat.SERIALIZER.read(call.in);
                entry.tiebreaks = (GameConfig) GameConfig.SERIALIZER.read(call.in);
                entry.scoring = (app.progression.GameRecord) app.progression.GameRecord.SERIALIZER.read(call.in);
                final byte[] world = QpDecoder.decompress(call.in.readByteArray());
                final Session now = new Session(System.currentTimeMillis());
                entry.progress = new app.progression.Session(app.progression.Session.Phase.INIT, null, 0L);
                entry.results = new RecordList();
                entry.results.records = new ObjectList<>(2, 0);
                entry.status = Mode.NONE;
                entry.updatedAt = now;
                entry.startedAt = now;
                this.plays.put(entry);
                final GameRecord game = new GameRecord(new GameId(this.users.uuid()));
                game.name = entry.title;
                game.play = entry.key;
                game.owner = user;
                game.createdAt = now;
                game.updatedAt = now;
                // a new game is in its setup, before its first turn
                game.detail = new TurnState(TurnState.State.INIT, now, 0L);
                game.items = new RecordList();
                game.items.records = new ObjectList<>(2, 0);
                this.games.put(game);
                this.worlds.put(game.key, world);
                this.log.make(game.key);
                this.join(entry, user);
                PlayId.CODEC.write(out, entry.key);
                return true;
            }
            case 6: {
                // join: the play, the player, who seats the player, the seat
                final PlayId id = readPlay(call);
                final UserId player = (UserId) UserId.SERIALIZER.read(call.in);
                UserId.SERIALIZER.read(call.in);
                call.in.readString();
                final UserId user = call.user();
                final TournamentEntry entry = this.entry(id);
                if (entry.progress != null && entry.progress.state == app.progression.Session.Phase.OVER) {
                    throw new ServerException("GameOver[i18n]: The game is over.");
                }
                this.join(entry, player != null ? player : user);
                return true;
            }
            case 7:
            case 16: {
                // leave, or remove a player
                final TournamentEntry entry = this.entry(readPlay(call));
                final UserId player = Services.readUser(call);
                final UserId user = call.user();
                if (player != null && !player.equals(user) && !user.equals(entry.player)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                this.leave(entry, player != null ? player : user);
                return true;
            }
            case 4:
            case 9: {
                final TournamentEntry entry = this.entry(readPlay(call));
                if (!call.user().equals(entry.player)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                for (int i = entry.results.records.size - 1; i >= 0; i--) {
                    final RecordList.Record member = entry.results.records.get(i);
                    if (member != null) {
                        this.leave(entry, member.payload);
                    }
                }
                this.plays.remove(entry.key);
                for (final Object game : this.games.values()) {
                    if (entry.key.equals(((GameRecord) game).play)) {
                        this.games.remove(((GameRecord) game).key);
                        this.worlds.remove(((GameRecord) game).key);
                    }
                }
                return true;
            }
            case 14: {
                // marks the play as over
                final TournamentEntry entry = this.entry(readPlay(call));
                final boolean flag = call.in.readBoolean();
                if (!call.user().equals(entry.player)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                if (flag) {
                    entry.progress = new app.progression.Session(app.progression.Session.Phase.OVER, null, entry.progress == null ? 0L : entry.progress.timestamp);
                    entry.finishedAt = new Session(System.currentTimeMillis());
                    this.plays.put(entry);
                }
                return true;
            }
            case 15: {
                // edits the play's name, label, picture, round and title
                final TournamentEntry entry = this.entry(readPlay(call));
                if (!call.user().equals(entry.player)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                entry.name = call.in.readString();
                entry.label = call.in.readString();
                entry.group = (PictImage) PictImage.SERIALIZER.read(call.in);
                entry.round = call.in.readInt();
                entry.title = call.in.readString();
                entry.updatedAt = new Session(System.currentTimeMillis());
                this.plays.put(entry);
                return true;
            }
            case 5:
                this.entry(readPlay(call));
                return true;
            case 10:
                out.writeLong(System.currentTimeMillis());
                return true;
            default:
                return false;
        }
    }

    void join(final TournamentEntry entry, final UserId user) throws Exception {
        if (!account.Membership.isMember(entry.results, user)) {
            entry.results.records.add(new RecordList.Record(System.currentTimeMillis(), user));
        }
        for (final Object item : this.games.values()) {
            final GameRecord game = (GameRecord) item;
            if (entry.key.equals(game.play) && !account.Membership.isMember(game.items, user)) {
                game.items.records.add(new RecordList.Record(System.currentTimeMillis(), user));
                this.games.put(game);
                final SaveState save = new SaveState(new SaveState.SaveStateKey(game.key, user));
                save.active = true;
                save.savedAt = new Session(System.currentTimeMillis());
                this.saves.put(save);
            }
        }
        final PlayState seat = new PlayState(new PlayState.PlayStateKey(entry.key, user));
        seat.savedAt = new Session(System.currentTimeMillis());
        seat.owner = user;
        this.seats.put(seat);
        entry.updatedAt = new Session(System.currentTimeMillis());
        this.plays.put(entry);
    }

    void leave(final TournamentEntry entry, final UserId user) throws Exception {
        for (int i = 0; i < entry.results.records.size; i++) {
            final RecordList.Record record = entry.results.records.get(i);
            if (record != null && user.equals(record.payload)) {
                entry.results.records.remove(i);
                break;
            }
        }
        this.seats.remove(new PlayState.PlayStateKey(entry.key, user));
        for (final Object item : this.games.values()) {
            final GameRecord game = (GameRecord) item;
            if (entry.key.equals(game.play)) {
                this.saves.remove(new SaveState.SaveStateKey(game.key, user));
            }
            for (int i = 0; entry.key.equals(game.play) && i < game.items.records.size; i++) {
                if (user.equals(game.items.records.get(i).payload)) {
                    game.items.records.remove(i);
                    break;
                }
            }
        }
        entry.updatedAt = new Session(System.currentTimeMillis());
        this.plays.put(entry);
    }

    boolean game(final Call call, final ControlWriter out) throws Exception {
        switch (call.opcode) {
            case 1:
            case 5: {
                final GameId id = readGame(call);
                final UserId player = Services.readUser(call);
                call.user();
                final byte[] world = id == null ? null : this.worlds.get(id);
                if (world == null) {
                    throw new ServerException("GameNotFound[i18n]: Game not found.");
                }
                final TimeUuid stamp = this.log.last(id);
                if (call.opcode == 1) {
                    GameId.codec.write(out, id);
                    TimeUuid.serializer.write(out, stamp);
                    Call.writeRaw(out, world);
                } else {
                    out.writeBoolean(true);
                    out.beginBlock(1);
                    TimeUuid.serializer.write(out, id.item);
                    out.writeEnd();
                    TimeUuid.serializer.write(out, stamp);
                    out.writeBytes(QpBuffer.compress(world));
                }
                return true;
            }
            case 3:
            case 7: {
                final GameId id = readGame(call);
                final UserId player = Services.readUser(call);
                final UserId user = call.user();
                final byte[] sent = call.opcode == 3 ? call.raw() : QpDecoder.decompress(call.in.readByteArray());
                if (id == null || !this.worlds.containsKey(id)) {
                    throw new ServerException("GameNotFound[i18n]: Game not found.");
                }
                this.orders.put(id + "/" + (player != null ? player : user), sent);
                this.log.order(id, player != null ? player : user, (alter.SeatAlter) GameLog.SEATS.fromBytes(sent));
                return true;
            }
            case 2:
            case 6: {
                // the alters logged since the poll's id
                final GameId id = readGame(call);
                Services.readUser(call);
                this.log.poll(id, (TimeUuid) TimeUuid.serializer.read(call.in), call.opcode == 6, out);
                return true;
            }
            default:
                return false;
        }
    }
}
