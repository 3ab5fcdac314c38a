package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import app.error.ServerException;
import app.ids.Region;
import app.model.PlaceId;
import app.model.Plan;
import app.model.PlanId;
import app.model.PoolEntry;
import app.model.QuickGame;
import app.model.Stop;
import app.model.TripRecord;
import app.progression.GameRecord;
import app.time.Session;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the game's servers: the "pool" service of templates, quick games and plans. Each
 * kind takes a fresh id (11, 21, 41), is saved (12 and 13; 22 and 23; 42 and 43), found (20, 49)
 * and deleted (14, 24, 44); they are read on ro-sheet, ro-room and ro-plan, templates and plans also as the
 * ones saved since a version (21, the version a save gives them). It announces each active plan's next run by its
 * schedule in the plan's room (ro-space), named as the plan with {YEAR} (the run's year) and {ITER} (its number
 * among the plan's runs) filled in and open until it starts; it sets up no games by itself, so a run has no play
 * yet, an automatic setup has no state (32, 33) and there is no route (16).
 */
final class PoolService implements GameServer.Service {

    final UserService users;
    final Sheet templates;
    final Sheet games;
    final Sheet plans;
    final Sheet spaces;
    /** The value of each template, as the value codec wrote it. */
    final Map<PlaceId, byte[]> values = new HashMap<>();

    PoolService(final GameServer server, final UserService users) {
        this.users = users;
        this.templates = server.sheet("pool", "pool", "sheet", new Sheet(PlaceId.serializer, Stop.serializer,
            (item, owner) -> owner.equals(((Stop) item).extra)));
        this.games = server.sheet("pool", "pool", "room", new Sheet(QuickGame.GameId.codec, QuickGame.codec, null));
        this.plans = server.sheet("pool", "pool", "plan", new Sheet(PlanId.codec, Plan.codec, null));
        this.spaces = server.sheet("pool", "pool", "space", new Sheet(TripRecord.TripKey.serializer, TripRecord.serializer, null));
        this.templates.changed = item -> ((Stop) item).station;
        this.plans.changed = item -> ((Plan) item).extraB;
        this.spaces.changed = item -> ((TripRecord) item).endpoint;
        this.spaces.onRead = () -> {
            try {
                for (final Object plan : this.plans.values()) {
                    this.announce((Plan) plan);
                }
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** Announces the next run of an active plan (its "Live" box) in its room, unless it has none or it is announced. */
    void announce(final Plan plan) throws Exception {
        final Session next = plan.schedule == null ? null : plan.schedule.nextRun(new Session(System.currentTimeMillis()));
        if (!plan.hasPrize || next == null || plan.extraRoom == null || plan.name == null) {
            return;
        }
        final TripRecord.TripKey key = new TripRecord.TripKey(new PlaceId(plan.id.item), next.millis);
        if (this.spaces.get(key) != null) {
            return;
        }
        int iteration = 1;
        for (final Object item : this.spaces.values()) {
            iteration += plan.id.equals(((TripRecord) item).key.item.first) ? 1 : 0;
        }
        final TripRecord run = new TripRecord(key);
        run.label = plan.name.replace("{YEAR}", String.valueOf(next.getYear())).replace("{ITER}", String.valueOf(iteration));
        run.kind = plan.category;
        run.extra = plan.extraRoom;
        run.from = new Session(System.currentTimeMillis());
        run.to = next;
        run.startTime = next;
        run.endpoint = new Region(this.users.uuid());
        this.spaces.put(run);
    }

    /** Keeps a template of the named account's with the title and game settings, as its save (12) would. */
    PlaceId putTemplate(final String owner, final String title, final GameRecord info) throws Exception {
        final Stop stop = new Stop(new PlaceId(this.users.uuid()));
        stop.extra = this.users.find(owner).id;
        stop.title = title;
        stop.info = info;
        stop.from = new Session(System.currentTimeMillis());
        stop.to = stop.from;
        stop.station = new Region(this.users.uuid());
        this.templates.put(stop);
        return stop.key;
    }

    /** Keeps a quick game of the given name made from the template of that title, as its save (22) would. */
    void putQuickGame(final String name, final String template) throws Exception {
        final QuickGame game = new QuickGame(new QuickGame.GameId(this.users.uuid()));
        game.name = name;
        for (final Object item : this.templates.values()) {
            if (template.equals(((Stop) item).title)) {
                game.ware = ((Stop) item).key;
            }
        }
        this.games.put(game);
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 11:
                call.user();
                PlaceId.serializer.write(out, new PlaceId(this.users.uuid()));
                return true;
            case 21:
                call.user();
                QuickGame.GameId.codec.write(out, new QuickGame.GameId(this.users.uuid()));
                return true;
            case 41:
                call.user();
                PlanId.codec.write(out, new PlanId(this.users.uuid()));
                return true;
            case 12:
            case 13: {
                final UserId place = Services.readUser(call);
                final UserId author = Services.readUser(call);
                final String content = call.in.readString();
                final GameRecord metadata = call.opcode == 12 ? (GameRecord) GameRecord.SERIALIZER.read(call.in) : null;
                final byte[] value = call.opcode == 12 ? call.raw() : null;
                final UserId user = call.user();
                if (place == null) {
                    throw new ServerException("TemplateNotFound[i18n]: Template not found.");
                }
                final PlaceId key = new PlaceId(place.item);
                Stop stop = (Stop) this.templates.get(key);
                if (stop == null) {
                    if (call.opcode == 13) {
                        throw new ServerException("TemplateNotFound[i18n]: Template not found.");
                    }
                    stop = new Stop(key);
                    stop.from = new Session(System.currentTimeMillis());
                } else if (stop.extra != null && !stop.extra.equals(user)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                stop.extra = author != null ? author : user;
                stop.title = content;
                if (metadata != null) {
                    stop.info = metadata;
                    this.values.put(key, value);
                }
                stop.station = new Region(this.users.uuid());
                stop.to = new Session(System.currentTimeMillis());
                this.templates.put(stop);
                return true;
            }
            case 14: {
                final UserId place = Services.readUser(call);
                call.user();
                if (place != null) {
                    this.templates.remove(new PlaceId(place.item));
                    this.values.remove(new PlaceId(place.item));
                }
                return true;
            }
            case 22:
            case 23: {
                final QuickGame game = (QuickGame) QuickGame.codec.read(call.in);
                call.user();
                this.games.put(game);
                return true;
            }
            case 24: {
                final UserId id = Services.readUser(call);
                call.user();
                if (id != null) {
                    this.games.remove(new QuickGame.GameId(id.item));
                }
                return true;
            }
            case 20: {
                final UserId id = Services.readUser(call);
                out.writeBoolean(id != null && this.games.get(new QuickGame.GameId(id.item)) != null);
                return true;
            }
            case 42:
            case 43: {
                final Plan plan = (Plan) Plan.codec.read(call.in);
                call.user();
                plan.extraB = new Region(this.users.uuid());
                this.plans.put(plan);
                return true;
            }
            case 44: {
                final UserId id = Services.readUser(call);
                call.user();
                if (id != null) {
                    this.plans.remove(new PlanId(id.item));
                }
                return true;
            }
            case 49: {
                final UserId id = Services.readUser(call);
                out.writeBoolean(id != null && this.plans.get(new PlanId(id.item)) != null);
                return true;
            }
            case 31:
                call.user();
                return true;
            case 32:
            case 33:
                PoolEntry.SERIALIZER.write(out, null);
                return true;
            case 16:
                out.writeBoolean(false);
                return true;
            default:
                return false;
        }
    }
}
