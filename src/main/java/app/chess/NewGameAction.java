/*
 * New Game action: asks which color the user wants to play, then replaces the screen's game with a
 * fresh one.
 */
package app.chess;

import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import app.log2.Log2;
import chess.BoardCell;
import chess.GameState;
import markup.Translations;
import app.pool.PoolRegistry;

public final class NewGameAction extends Dropdown.ToggleAdapter {

    public final ChessScreen2.GameScreen screen;

    public NewGameAction(ChessScreen2.GameScreen x) {
        this.screen = x;
    }

    @Override
    public void onDeactivate() {
        // One option per BoardCell.Color value, in VALUES order, so the chosen index maps back to
        // that color.
        final CharSequence[] options = new CharSequence[BoardCell.Color.VALUES.length];
        int i = 0;
        while (i < BoardCell.Color.VALUES.length) {
            options[i]=BoardCell.Color.VALUES[i].toString();
            ++i;
        }

        ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("NewGame[i18n]: New Game"), Translations.translate("NewGameWhichSideETC[i18n]: Which side to you want to play?"),
                new ErrorDialogs.Callback() {
                    @Override
                    public void onChoice(int action) {
                        try {
                            // The saved file for the old game id is deleted first; a failure is
                            // only logged and the new game is still created.
                            PoolRegistry.getInstance().pathFor(screen.game.owner.gameId).delete();
                        } catch (Exception e) {
                            Log2.errorCause("Chess: error deleting file.", e);
                        }
                        screen.game.owner = GameState.newGame();
                        // Players are assigned with the user of the first node; the flag is true
                        // only when the first option was picked.
                        screen.game.owner.assignPlayers(screen.game.nodes.valueAt(0).game.user, action == 0);
                        // Raises the shared job's stopped flag.
                        screen.aiSearch.stopped = true;
                    }

                    @Override
                    public void onCancel() {
                    }
                }, options);
    }

}
