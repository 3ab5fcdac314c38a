package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ai.AiHost;
import app.battle.BattleScreen;
import app.bundle.BundleAdminScreen;
import app.gamesetup.MainMenuPage;
import app.gamesetup.NewGameScreen;
import app.menu.MenuItemRow;
import app.menu3.Dropdown;
import app.widget2.Widget;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Single Player > New Game: the installed map's scenario is set up against the AI and opens in the game screen. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

    @Test
    public void aNewGameOnTheInstalledMapOpensTheGameScreen() throws Exception {
        try (ProgramDriver program = new ProgramDriver()) {
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
            program.pass(3000);
            for (Widget widget : program.widgets()) {
                if ("Single Player".equals(ProgramDriver.textOf(widget)) && widget instanceof MenuItemRow) {
                    program.tap((MenuItemRow) widget);
                    break;
                }
            }
            program.tap(program.find("New Game"));
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof NewGameScreen, 100));
            assertTrue(program.texts().contains("Duel"));

            program.tap(bundleButton(program));
            program.pass(1000);
            assertTrue(program.texts().contains("Red against Blue."));
            program.tap(bundleButton(program));
            program.pass(1000);
            assertTrue(program.texts().contains("Game Setup"));

            program.tap(program.find("Create"));
            assertTrue(program.runUntil(() -> program.top() instanceof BattleScreen, 200));
            final AiHost game = ((BattleScreen) program.top()).game;
            assertNotNull(((BattleScreen) program.top()).mapView);
            assertEquals(6, game.getWorld().board.width);
            assertEquals(2, game.getWorld().getActorCount());
            assertTrue(program.texts().contains("Gold"));
        }
    }

    /** The enabled expand or play button of the installed bundle's row: a glyph with no text. */
    static Dropdown bundleButton(final ProgramDriver program) {
        Dropdown button = null;
        for (Widget widget : program.widgets()) {
            if (widget instanceof Dropdown && ((Dropdown) widget).listener != null && ((Dropdown) widget).isPressed()
                    && ((Dropdown) widget).listener.getClass().getName().startsWith(BundleAdminScreen.class.getName())) {
                button = (Dropdown) widget;
            }
        }
        return button;
    }
}
