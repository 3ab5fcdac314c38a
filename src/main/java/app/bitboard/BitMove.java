package app.bitboard;

import chess.Piece;

/**
 * A move of the bitboard engine; squares are numbered file | rank << 3, castling is stored as the king taking its own rook.
 */
public final class BitMove {
    public int from;
    public int to;
    public Piece.PieceType pieceType;
    public Piece.PieceType promotion;
    public Kind kind;

    /**
     * CAPTURE is the en passant capture, whose captured pawn does not stand on the target square.
     */
    public enum Kind {
        NORMAL,
        CASTLING,
        CAPTURE
    }

    public final void set(int from, int to, Piece.PieceType pieceType, Piece.PieceType promotion, Kind kind) {
        this.from = from;
        this.to = to;
        this.pieceType = pieceType;
        this.promotion = promotion;
        this.kind = kind;
    }

    @Override
    public final String toString() {
        return pieceType + " " + from + "-" + to + (promotion != null ? "=" + promotion : "") + " " + kind;
    }
}
