package ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game4.LegacyGame;
import app.gamesetup.MainMenuPage;
import app.ids.IdCache;
import app.save.World;
import app.save.WorldState;
import app.time.Session;
import com.elrefen.app.user.rom.ProgramDriver;
import game.ai.AiDifficulty;
import game.ai.PlayerInfo;
import game.ai.PlayerSlot;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A single-player game's turns as MapLoadCallback starts one: orders, end turn, the AI nation's turn. */
@RunWith(RobolectricTestRunner.class)
public class SessionHostTest {

    @Test
    public void endingTheTurnPlaysTheOrdersAndTheAiTakesItsTurn() throws Exception {
        try (ProgramDriver program = new ProgramDriver()) {
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
            final World world = UpdaterTest.playable(6);
            final PlayerSlot player = PlayerSlot.create(0, new PlayerInfo());
            final IdCache accounts = new IdCache<>(1L);
            accounts.add(player.game);
            Updater.assignNation(world, player.game.user, world.getActorAt(0), null);
            Updater.assignNation(world, AiDifficulty.NORMAL.aiSettings.user, world.getActorAt(1), null);
            Updater.startGame(world, Session.now(), false);
            final SessionHost game = new SessionHost(null, WorldState.fromAccounts(world, accounts), null);
            game.startGame();
            assertEquals(LegacyGame.GamePhase.ENTRY, game.getState());
            game.getCallback().pushAction(UpdaterTest.rename(game.getRules()));
            game.getCallback().apply();

            game.stopGame();
            assertEquals(LegacyGame.GamePhase.ENTRY, game.getState());
            assertEquals(2L, game.getTurnState().turn);
            assertEquals("North", game.getWorld().getActorAt(0).label);
            assertNotNull(game.getWorld().getActorAt(1).payload);
            game.stopGame();
            assertEquals(3L, game.getTurnState().turn);
        }
    }
}
