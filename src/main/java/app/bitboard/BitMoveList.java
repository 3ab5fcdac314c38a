package app.bitboard;

import chess.Piece;

/**
 * A growing list of moves whose entries are reused once size is set back to 0.
 */
public final class BitMoveList {
    public BitMove[] moves = new BitMove[64];
    public int size;

    public final BitMove get(int index) {
        return moves[index];
    }

    public final void add(int from, int to, Piece.PieceType pieceType, Piece.PieceType promotion, BitMove.Kind kind) {
        if (size == moves.length) {
            var grown = new BitMove[size * 2];
            System.arraycopy(moves, 0, grown, 0, size);
            moves = grown;
        }
        var move = moves[size];
        if (move == null) {
            move = new BitMove();
            moves[size] = move;
        }
        move.set(from, to, pieceType, promotion, kind);
        size++;
    }
}
