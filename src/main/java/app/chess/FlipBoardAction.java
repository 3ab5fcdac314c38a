/*
 * Switch Side action: swaps the group owners of mirrored slot pairs, then raises the stopped flag
 * on the screen's shared search job.
 */
package app.chess;

import app.menu3.Dropdown;
import chess.BoardCell;
import chess.GameState;
import account.UserId;

public final class FlipBoardAction extends Dropdown.ToggleAdapter {

    public final ChessScreen2.GameScreen screen;

    public FlipBoardAction(ChessScreen2.GameScreen x) {
        this.screen = x;
    }

    @Override
    public void onDeactivate() {
        // Switch sides by swapping the owners of mirrored slots.
        BoardCell lowerCell;
        BoardCell upperCell;
        GameState game = this.screen.game.owner;
        int cells = game.getCount();
        // With 2 slots, half is 1 and slots 0 and 1 swap owners; with an odd count the middle slot
        // keeps its owner.
        int half = cells / 2;

        int x = 0;
        while (x < half) {
            lowerCell = game.slots.valueAt(x);
            upperCell = game.slots.valueAt(cells - x - 1);
            UserId tmp = lowerCell.group;
            lowerCell.group = upperCell.group;
            upperCell.group = tmp;
            ++x;
        }

        this.screen.aiSearch.stopped = true;
    }

}
