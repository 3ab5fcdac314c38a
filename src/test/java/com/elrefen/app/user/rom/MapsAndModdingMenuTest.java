package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.chess.ChessBoardView;
import app.chess.ChessScreen;
import chess.GameState;
import toolbar.ToolbarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the main menu's Maps & Modding entry, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class MapsAndModdingMenuTest {

    /**
     * The game's own row under Modding > Our Games opens chess: the board takes a legal move, which the move list
     * shows, and refuses an illegal one.
     */
    @Test
    public void chessMakesALegalMoveAndRefusesAnIllegalOne() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            MainMenu.open(program, "Maps & Modding", "Modding");
            ToolbarView ownGame = MainMenu.first(program, ToolbarView.class);
            assertNotNull(program.texts().toString(), ownGame);
            program.tap(((ToolbarView.ToolbarDelegate) ownGame.delegate).button);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("your Turn"), 100));
            ChessBoardView board = ((ChessScreen.ChessModel) MainMenu.first(program, ChessScreen.class).delegate).view;
            GameState game = board.state.game.owner;
            assertFalse(board.tryMove(4, 1, 4, 4));
            assertEquals(0, game.history.moves.size);
            assertTrue(board.tryMove(4, 1, 4, 3));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("1. e2e4"), 100));
            assertEquals("[]", ProgramDriver.errors().toString());
        }
    }
}
