package zz;

import static org.junit.Assert.assertEquals;

import ai.SessionHost;
import ai.Updater;
import app.game4.LegacyGame;
import app.ids.IdCache;
import app.noise.LcgRandom;
import app.save.World;
import app.save.WorldState;
import app.save.WorldTest;
import app.time.Session;
import app.config.Tile;
import com.elrefen.app.user.rom.ProgramDriver;
import game.ai.PlayerInfo;
import game.ai.PlayerSlot;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch (helper game): a local game's turns through SessionHost. */
@RunWith(RobolectricTestRunner.class)
public class ScratchGameTest {
    static app.page.World FORMAT;
    static World small(final int w, final int actors) {
        app.locale.SupportedLocale.setDefault(app.locale.SupportedLocale.ENGLISH);
        final app.page.World f = FORMAT = new app.page.World();
        f.matters = new app.store2.ObjectList<>(); f.bonds = new app.store2.ObjectList<>(); f.inventions = new app.store2.ObjectList<>();
        f.estates = new app.store2.ObjectList<>(); f.decrees = new app.store2.ObjectList<>(); f.natures = new app.store2.ObjectList<>();
        f.nations = new app.store2.ObjectList<>(); f.leagues = new app.store2.ObjectList<>(); f.sites = new app.store2.ObjectList<>();
        f.schemas = new app.store2.ObjectList<>();
        f.matters.add(app.usage.Subject.create("Gold", 0, app.ids.Index.of(0)));
        f.matters.add(app.usage.Subject.create("Food", 0, app.ids.Index.of(1)));
        f.nations.add(app.model3.Group.create("Default", "Default", "", 0, null, app.ids.Index.of(1)));
        f.nations.add(app.model3.Group.create("A", "A", "", 0, null, app.ids.Index.of(2)));
        final World world = World.create(null, null, Session.current(), Session.current(), 1L, "c", null, "t", "t", f, w, 1, false);
        world.board.zones = app.config.GameConfig.createSettings();
        world.board.climate = app.config.CalendarDate.create(1000, 1);
        world.options.fastMovement = false;
        world.options.ruleset = clock.TimingRules.create(clock.TimingRules.TimingMode.TB_SEQUENTIAL, 86400000L, app.schedule.DailyLimit.create(), clock.Tick.of(50));
        world.board.resources = new app.usage.UsageStats(); world.board.resources.load(world); world.board.resources.timestamp = 1000;
        for (int i = 0; i < actors; i++) {
            world.addActor(world.getNationAt(0), world.actorIds.next()).setHealth(1000);
        }
        return world;
    }

    @Test
    public void turns() throws Exception {
        try (ProgramDriver program = new ProgramDriver()) {
            for (int i = 0; i < 300; i++) { try { program.frame(); } catch (Throwable t) { } }
            World world = small(6, 2);
            for (int x = 0; x < 6; x++) world.getTile(x, 0).setTerrain(Tile.Terrain.EARTH_PLAIN);
            world.options.legacyHelper = true;
            world.observer = new app.game.AnnihilationObjective();
            world.board.fog = app.model3.FrameLayer.empty();
            Updater.setupGame(world, Session.current(), LcgRandom.create());
            PlayerSlot slot = PlayerSlot.create(0, PlayerInfo.forIndex(0));
            IdCache accounts = new IdCache<>(1L);
            accounts.add(slot.game);
            Updater.assignNation(world, slot.game.user, world.getActorAt(0), null);
            Updater.assignNation(world, game.ai.AiDifficulty.NORMAL.aiSettings.user, world.getActorAt(1), null);
            System.out.println("PE1 " + world.pendingEvent);
            Updater.startGame(world, Session.now(), false);
            System.out.println("PE2 " + world.pendingEvent);
            WorldState ws = WorldState.fromAccounts(world, accounts);
            SessionHost host = new SessionHost(FORMAT, ws, null);
            System.out.println("PE3 " + ws.getWorld().pendingEvent + " " + (ws.getWorld()==world));
            host.startGame();
            try {
                app.battle.BattleScreen screen = new app.battle.BattleScreen(host, null);
                System.out.println("SCREEN " + screen);
            } catch (Throwable t) { t.printStackTrace(System.out); }
            System.out.println("STATE " + host.getState() + " turn " + host.getTurnState());
            host.stopGame();
            System.out.println("STATE2 " + host.getState() + " turn " + host.getTurnState());
            host.stopGame();
            System.out.println("PAYLOAD " + (host.getWorld().getActorAt(1).payload != null));
            System.out.println("STATE3 " + host.getState() + " turn " + host.getTurnState());
            for (String e : ProgramDriver.errors()) if (!e.contains("popMove")) System.out.println("ERR " + e.substring(0, Math.min(300, e.length())));
        }
    }
}
