package zzassets;

import app.gamesetup.MainMenuPage;
import app.loader.PreparationState;
import com.elrefen.app.user.rom.ProgramDriver;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Scratch (helper "assets", removed before the report): walks menu jobs and prints what the log says. */
@RunWith(RobolectricTestRunner.class)
public class ScratchSceneAssetsTest {
    static void walk(final String... labels) throws Exception {
        try (ProgramDriver program = new ProgramDriver()) {
            program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600);
            program.runUntil(() -> { ShadowSystemClock.advanceBy(Duration.ofMillis(50)); return PreparationState.result != null; }, 2000);
            for (String label : labels) {
                program.runUntil(() -> { ShadowSystemClock.advanceBy(Duration.ofMillis(50)); return program.find(label) != null; }, 400);
                System.out.println("STEP " + label + " found=" + (program.find(label) != null) + " screen=" + program.currentScreen());
                if (program.find(label) == null) { System.out.println("TEXTS " + program.texts()); break; }
                program.tap(program.find(label));
            }
            program.runUntil(() -> { ShadowSystemClock.advanceBy(Duration.ofMillis(50)); return false; }, 1500);
            System.out.println("END screen=" + program.currentScreen() + " TEXTS " + program.texts());
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }

    @Test public void history() throws Exception { walk("Settings", "History"); }
    @Test public void newGame() throws Exception { walk("Single Player", "New Game", "Duel"); }
    @Test public void editor() throws Exception { walk("Maps & Modding", "Modding", "Editor"); }
    @Test public void tutorial() throws Exception { walk("Single Player", "Tutorial"); }
}
