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
    @Test
    public void turns() throws Exception {
        try (ProgramDriver program = new ProgramDriver()) {
            for (int i = 0; i < 300; i++) { try { program.frame(); } catch (Throwable t) { } }
            World world = WorldTest.small(6, 2);
            for (int x = 0; x < 6; x++) world.getTile(x, 0).setTerrain(Tile.Terrain.EARTH_PLAIN);
            world.options.legacyHelper = true;
            Updater.setupGame(world, Session.current(), LcgRandom.create());
            PlayerSlot slot = PlayerSlot.create(0, PlayerInfo.forIndex(0));
            IdCache accounts = new IdCache<>(1L);
            accounts.add(slot.game);
            Updater.assignNation(world, slot.game.user, world.getActorAt(0), null);
            Updater.startGame(world, Session.now(), false);
            WorldState ws = WorldState.fromAccounts(world, accounts);
            SessionHost host = new SessionHost(null, ws, null);
            host.startGame();
            System.out.println("STATE " + host.getState() + " turn " + host.getTurnState());
            host.stopGame();
            System.out.println("STATE2 " + host.getState() + " turn " + host.getTurnState());
            host.stopGame();
            System.out.println("STATE3 " + host.getState() + " turn " + host.getTurnState());
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }
}
