package gameserver;

import account.UserId;
import ai.Updater;
import alter.Alter;
import alter.AlterCodec;
import alter.ExecAlter;
import alter.InitAlter;
import alter.JoinAlter;
import alter.KickAlter;
import alter.MakeAlter;
import alter.QuitAlter;
import alter.SeatAlter;
import alter.SeatJoinAlter;
import alter.SeatKickAlter;
import alter.SeatMoveAlter;
import alter.SendAlter;
import app.bytes.ControlWriter;
import app.codec.EffectStack;
import app.compress.QpBuffer;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.model3.Unit;
import app.noise.LcgRandom;
import app.save.World;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.SaveState;
import app.standings.TournamentEntry;
import app.store2.ByteRingBuffer;
import app.time.Session;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import serialization.CodecRegistry;

/**
 * Stands in for the game's servers: what happens in each game of the room (io-game). The orders a
 * player sends (seat alters) become the game's alters, applied to the world the server keeps and
 * logged under ids in order; a poll hands out the alters logged after the id it names. A join that
 * fills the play starts the game, and once every seated player has sent the turn's orders the
 * turn is played with the program's own Updater.
 */
final class GameLog {

    static final Serializer SEATS = CodecRegistry.INSTANCE.seatCodec.seatAlterCodec;
    static final Serializer ALTERS = CodecRegistry.INSTANCE.gameCodec.alterCodec;

    final RoomService room;
    /** The ids of each game's alters, the first standing for the world as created. */
    final Map<GameId, List<TimeUuid>> ids = new HashMap<>();
    final Map<GameId, List<Alter>> alters = new HashMap<>();

    GameLog(final RoomService room) {
        this.room = room;
    }

    List<TimeUuid> ids(final GameId game) {
        if (!this.ids.containsKey(game)) {
            this.ids.put(game, new ArrayList<>(List.of(this.room.users.uuid())));
            this.alters.put(game, new ArrayList<>());
        }
        return this.ids.get(game);
    }

    /** The id of the world as it stands: the poll's starting point. */
    TimeUuid last(final GameId game) {
        final List<TimeUuid> ids = this.ids(game);
        return ids.get(ids.size() - 1);
    }

    void log(final GameId game, final Alter alter) {
        this.ids(game).add(this.room.users.uuid());
        this.alters.get(game).add(alter);
    }

    /** The alters logged after the given id, with their ids (op 2 inline, op 6 each compressed). */
    void poll(final GameId game, final TimeUuid since, final boolean compressed, final ControlWriter out) throws Exception {
        final List<TimeUuid> ids = this.ids(game);
        final int from = Math.max(ids.indexOf(since), 0) + 1;
        out.writeLong(ids.size() - from);
        for (int i = from; i < ids.size(); i++) {
            out.writeBoolean(true);
            out.beginBlock(1);
            TimeUuid.serializer.write(out, game.item);
            out.writeEnd();
            TimeUuid.serializer.write(out, ids.get(i));
            final Alter alter = this.alters.get(game).get(i - 1);
            if (compressed) {
                out.writeBytes(QpBuffer.compress(ALTERS.toBytes(alter)));
            } else {
                ALTERS.write(out, alter);
            }
        }
    }

    /** A new game is set up on the server, as a MakeAlter does: its clock and its random source (not handed out). */
    void make(final GameId game) throws Exception {
        final World world = (World) World.worldCache.fromBytes(this.room.worlds.get(game));
        final MakeAlter make = new MakeAlter();
        make.gameId = new Session(System.currentTimeMillis());
        make.seed = LcgRandom.create();
        AlterCodec.applyAlter(world, make);
        this.room.worlds.put(game, World.worldCache.toBytes(world));
    }

    /** A player's orders: the alter they make is applied and logged, then the game starts or its turn is played when due. */
    void order(final GameId game, final UserId player, final SeatAlter seat) throws Exception {
        World world = (World) World.worldCache.fromBytes(this.room.worlds.get(game));
        final Alter.PlayerAlter alter;
        if (seat instanceof SeatJoinAlter) {
            final JoinAlter join = new JoinAlter();
            join.sender = ((SeatJoinAlter) seat).sender;
            join.info = ((SeatJoinAlter) seat).info;
            join.handedFrom = ((SeatJoinAlter) seat).handedFrom;
            alter = join;
        } else if (seat instanceof SeatKickAlter) {
            final KickAlter kick = new KickAlter();
            kick.target = ((SeatKickAlter) seat).target;
            alter = kick;
        } else if (seat instanceof SeatMoveAlter) {
            world.pendingEvent.replace((EffectStack) ((SeatMoveAlter) seat).value);
            alter = new SendAlter();
        } else {
            alter = new QuitAlter();
        }
        alter.player = player;
        AlterCodec.applyAlter(world, alter);
        this.log(game, alter);
        final GameRecord record = (GameRecord) this.room.games.get(game);
        final TournamentEntry entry = this.room.entry(record.play);
        if (alter instanceof JoinAlter) {
            this.room.join(entry, player);
        }
        final Session now = new Session(System.currentTimeMillis());
        if (world.defaultChannel.isInit() && entry.format.autoStart && seated(world, false) >= entry.format.playerCount) {
            final InitAlter init = new InitAlter();
            init.gameId = now;
            init.settings = entry.format.getStatus();
            AlterCodec.applyAlter(world, init);
            this.log(game, init);
            entry.progress = new app.progression.Session(app.progression.Session.Phase.LIVE, null, now.millis);
            this.room.plays.put(entry);
        }
        if (alter instanceof SendAlter && world.getTurnState().isEnabled() && seated(world, true) == seated(world, false)) {
            world = Updater.execute(world, now, null, null, null, new ByteRingBuffer(32));
            final ExecAlter<Object> exec = new ExecAlter<>();
            exec.value = world.pendingEvents;
            this.log(game, exec);
        }
        record.detail = world.defaultChannel;
        record.updatedAt = now;
        this.room.games.put(record);
        // a player whose orders for the turn are in waits for the others': the save is locked until the turn is played
        for (final Object item : this.room.saves.values()) {
            final SaveState save = (SaveState) item;
            final Unit actor = world.getUnit(save.key.item.second);
            if (game.equals(save.getGameId()) && actor != null) {
                save.locked = world.pendingEvent.contains(actor);
                this.room.saves.put(save);
            }
        }
        this.room.worlds.put(game, World.worldCache.toBytes(world));
    }

    /** The nations players hold, or those of them whose orders for the turn are in. */
    static int seated(final World world, final boolean sent) {
        int count = 0;
        for (int i = 0; i < world.getActorCount(); i++) {
            final Unit actor = world.getActorAt(i);
            if (actor.hasOwner() && (!sent || world.pendingEvent.contains(actor))) {
                count++;
            }
        }
        return count;
    }
}
