/*
 * Builds and holds one room's client state. open wires RPC pools, ping channels, walls and chats
 * to the room's endpoint, fetches the room profile, and only then hands the finished room to the
 * caller. entryCache holds play states keyed by PlayId. The seat and leave callbacks in this
 * package update it for the current principal, and refreshIfSeatChanged clears it when the
 * principal changes. isEligible reads the fetched profile, so it depends on open having completed.
 * pushEntries encodes a list of play ids into a batch request to the game sheet.
 */
package game.room;

import app.security.Permissions;
import app.security.AccessPermission;
import account.AccountMode;
import account.UserId;
import app.render4.Callback;
import app.tree.CompositeBranch;
import app.chat2.ChatModule;
import app.ids.IdCache;
import app.ids.Wrapper;
import app.ids.TimeUuid;
import app.loader.Serializer;
import lair.games.LairGameRepository;
import account.Membership;
import app.proxy.HostPortList;
import app.network.ForegroundState;
import app.network.CachingManager;
import app.profile.Profile;
import app.profile.Room;
import app.remote.files.ChildListRequest;
import app.remote.files.EntryBatchRequest;
import app.remote.files.EntryListCallback;
import app.remote.files.ItemBatchRequest;
import app.remote.files.ItemListRequest;
import app.remote.files.SessionRequest;
import net.valvodex.WorldClient;
import net.valvodex.GameServiceClient;
import net.valvodex.GameService;
import ping.PingClient;
import app.session3.UserManager;
import app.match.RoomData;
import app.match.RoomSnapshot;
import app.discovery.ServerConnection;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import app.rpc.client.RpcClient;
import app.store2.IdMap;
import app.store2.ObjectList;
import markup.Translations;
import app.time.Session;
import app.wall2.WallComponent;
import q2.Request;

public final class GameRoom<W> extends CachingManager {
    public WallComponent<PlayId> playEntries;
    public LairGameRepository roomSource;
    /**
     * Principal that entryCache was last filled for. refreshIfSeatChanged compares the current
     * principal against it.
     */
    public UserId lastSeat;
    public ChatModule<GameId> gameEntryWatcher;
    /** Chat of the room's plays; its service counts the users in the chat. */
    public ChatModule<PlayId> chat;
    public SessionRequest playSheet;
    public ItemListRequest enrolSheet;
    public WorldClient gameRoomCache;
    public WallComponent<GameId> gameEntries;
    public EntryBatchRequest gameSheet;
    public ItemBatchRequest gameEnrolSheet;
    public Room roomInfo;
    public Profile roomState;
    /**
     * Play states for the current principal only. ExitSeatCallback and RemoveSeatCallback delete
     * entries, and LeaveRoomCallback replaces them with a blank state.
     */
    public final IdMap<PlayId, app.standings.PlayState> entryCache = new IdMap<>(128);

    /**
     * A null principal always clears, because the null test short-circuits before equals. For
     * example, if user A is replaced by user B, the cache is emptied and lastSeat becomes B.
     * Calling again with B still signed in keeps the cache.
     */
    public final void refreshIfSeatChanged() {
        if (getPrincipal() == null || !getPrincipal().equals(this.lastSeat)) {
            this.entryCache.clear();
            this.lastSeat = getPrincipal();
        }
    }

    /**
     * Every endpoint is built from the room's endpoint, path and salt, split into a "play" group
     * and a "game" group. The profile fetch at the end is the only asynchronous step, and the
     * caller sees the room only through its result.
     */
    public static <W> void open(final Callback<GameRoom<W>> callback, final LairGameRepository repository, final Room room) {
        UserManager userManager = repository.settings;
        CompositeBranch playConfig = PingClient.createChannel(room.endpoint(), room.path, "play", 90000L);
        Serializer dispatcher = repository.codec;
        GameServiceClient client = new GameServiceClient<>(playConfig, room.salt, repository, dispatcher);
        final GameRoom gameRoom = new GameRoom<>(userManager, client);
        gameRoom.playSheet = new SessionRequest(RpcClient.createPool(room.endpoint(), room.path, "play", "sheet"), room.salt, repository);
        RpcClient.createPool(room.endpoint(), room.path, "play", "track");
        new IdMap<>(16);
        gameRoom.enrolSheet = new ItemListRequest(RpcClient.createPool(room.endpoint(), room.path, "play", "enrol"), room.salt, repository);
        new ChildListRequest(RpcClient.createPool(room.endpoint(), room.path, "play", "space"), room.salt, repository);
        gameRoom.gameRoomCache = new WorldClient<>(PingClient.createChannel(room.endpoint(), room.path, "game", 90000L), room.salt, repository, dispatcher);
        gameRoom.gameSheet = new EntryBatchRequest(RpcClient.createPool(room.endpoint(), room.path, "game", "sheet"), room.salt, repository);
        gameRoom.gameEnrolSheet = new ItemBatchRequest(RpcClient.createPool(room.endpoint(), room.path, "game", "enrol"), room.salt, repository);
        // One Session(0L) start value is shared by all four ServerConnections created below.
        Session start = new Session(0L);
        // A play entry passes for a user only if the snapshot returned by pollJoinedGames has this
        // room, the room has the play, and the user is a member of the play's results. A miss at
        // any level returns false.
        gameRoom.playEntries = WallComponent.create(repository.settings, new ServerConnection(null, start, room.endpoint(), room.salt, room.path), "play", PlayId.CODEC, new WallComponent.WallFilter() {
            @Override
            public final boolean accept(Wrapper.Holder key, UserId userId) {
                PlayId playId = (PlayId) key;
                RoomSnapshot snapshot = repository.pollJoinedGames(ForegroundState.BG_DEEP);
                if (snapshot != null) {
                    RoomData data = snapshot.getRoom(room.roomId);
                    if (data != null) {
                        TournamentEntry entry = data.items.findById(playId);
                        if (entry != null) {
                            return Membership.isMember(entry.results, userId);
                        }
                    }
                }
                return false;
            }
        });
        // Game entries take one extra hop: game id to GameRecord in data.filters, then the
        // record's play to its TournamentEntry. After that comes the same membership check. An
        // unknown game id leaves entry null and rejects.
        gameRoom.gameEntries = WallComponent.create(repository.settings, new ServerConnection(null, start, room.endpoint(), room.salt, room.path), "game", GameId.codec, new WallComponent.WallFilter() {
            @Override
            public final boolean accept(Wrapper.Holder key, UserId userId) {
                GameId gameId = (GameId) key;
                RoomSnapshot snapshot = repository.pollJoinedGames(ForegroundState.BG_DEEP);
                if (snapshot != null) {
                    RoomData data = snapshot.getRoom(room.roomId);
                    if (data != null) {
                        GameRecord record = data.filters.findById(gameId);
                        TournamentEntry entry;
                        if (record != null) {
                            PlayId playId = record.play;
                            entry = data.items.findById(playId);
                        } else {
                            entry = null;
                        }
                        if (entry != null) {
                            return Membership.isMember(entry.results, userId);
                        }
                    }
                }
                return false;
            }
        });
        gameRoom.chat = ChatModule.create(repository.settings, new ServerConnection(null, start, room.endpoint(), room.salt, room.path), "play", PlayId.CODEC);
        gameRoom.gameEntryWatcher = ChatModule.create(repository.settings, new ServerConnection(null, start, room.endpoint(), room.salt, room.path), "game", GameId.codec);
        gameRoom.roomSource = repository;
        gameRoom.roomInfo = room;
        // Set before fetchState is issued.
        client.setTimeout(7000L);
        // roomState is assigned before the caller's onSuccess runs, so the room handed out always
        // carries its profile. On failure the partly built room is never passed on.
        client.fetchState(new ProfileLoadCallback() {
            @Override
            public final void onFailure(Exception exc) {
                callback.onFailure(exc);
            }

            @Override
            public final void onSuccess(Profile obj) {
                GameRoom target = gameRoom;
                target.roomState = obj;
                callback.onSuccess(target);
            }
        });
    }

    /**
     * Writes opcode 3, a range from 0 to Long.MAX_VALUE and the item count. Then, for each slot,
     * it writes a presence flag and, for present ids, the TimeUuid inside a block. A closing false
     * follows before the request is sent with an EntryListCallback. Any exception while encoding
     * or sending goes to callback.onFailure instead of being thrown.
     */
    public final void pushEntries(Callback callback, IdCache.ArrayStore ref) {
        ObjectList items = ref.list;
        EntryBatchRequest request = this.gameSheet;
        request.getClass();
        try {
            Request.Builder encoder = request.newRequest();
            // header: opcode, range start, range end, entry count
            encoder.writeByte((byte) 3);
            encoder.writeLong(0L);
            encoder.writeLong(Long.MAX_VALUE);
            encoder.writeLong(items.size);
            // Null slots are written as a lone false, so the slot count matches the count in the
            // header. For example, [a, null, b] gives count 3, then true+a, false, true+b, then
            // the closing false.
            for (long index = 0L; index < items.size; index++) {
                Wrapper.Holder key = (PlayId) ref.get(index);
                if (key != null) {
                    encoder.writeBoolean(true);
                    encoder.beginBlock(1);
                    TimeUuid.serializer.write(encoder, (TimeUuid) key.item);
                    encoder.writeEnd();
                } else {
                    encoder.writeBoolean(false);
                }
            }
            encoder.writeBoolean(false);
            encoder.send(new EntryListCallback(request, callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    public interface RoomToken<W> {
    }

    /**
     * The same client passed to the superclass, returned by getService.
     */
    public final GameService service;

    public GameRoom(UserManager userManager, GameServiceClient client) {
        super(userManager, client);
        this.service = client;
        // Starting lastSeat at the constructing principal means the first refreshIfSeatChanged
        // keeps the cache unless the principal has changed.
        this.lastSeat = userManager.getPrincipal();
    }

    /**
     * Checks run in order, and the first match wins. A missing user manager or identity gives
     * false. A root account gives true. The principal's own permission entry with execute rights
     * gives true. Then each linked user's first user is checked the same way. Otherwise the result
     * is false. If roomState is still null, p.getClass() throws NullPointerException before any
     * check.
     */
    public final boolean isEligible() {
        Profile p = this.roomState;
        UserManager userManager = this.roomSource.settings;
        p.getClass();
        if (userManager == null || !userManager.hasIdentity()) {
            return false;
        }
        // root accounts are always eligible
        if (userManager.loginUser.mode == AccountMode.ENABLED_ROOT) {
            return true;
        }
        Permissions entry = p.stats.entries.get(userManager.getPrincipal());
        if (entry != null) {
            AccessPermission permission = AccessPermission.AP_R;
            if (entry.canExecute()) {
                return true;
            }
        }
        // A null userList counts as zero linked users, so the loop is skipped.
        for (int i = 0; i < (userManager.userList == null ? 0 : (int) userManager.userList.list.size); i++) {
            Permissions linkedEntry = p.stats.entries.get(userManager.userList.get(i).getFirstUser());
            if (linkedEntry != null) {
                AccessPermission permission = AccessPermission.AP_R;
                if (linkedEntry.canExecute()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final String getName() {
        // Falls back to "n/a" while roomInfo is unset.
        return "room: " + (this.roomInfo == null ? "n/a" : Translations.translate(this.roomInfo.name));
    }

    @Override
    public final GameService getService() {
        return this.service;
    }

    @Override
    public final HostPortList getStatus() {
        // Returns null while roomInfo is unset.
        if (this.roomInfo == null) {
            return null;
        }
        return this.roomInfo.endpoint();
    }
}
