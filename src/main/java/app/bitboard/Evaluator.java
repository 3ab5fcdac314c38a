package app.bitboard;

/**
 * Scores a position from white's side in hundredths of a pawn: material, plus a small bonus for advanced pawns and for knights and bishops near the centre.
 */
public final class Evaluator {
    public static final Evaluator INSTANCE = new Evaluator();

    private static final long CENTRE = 0x00003C3C3C3C0000L;

    public final int evaluate(BitboardPosition position) {
        var score = 0;
        score += side(position, position.whitePieces, true);
        score -= side(position, position.blackPieces, false);
        return score;
    }

    private static int side(BitboardPosition position, long pieces, boolean white) {
        var score = 100 * Long.bitCount(position.pawns & pieces)
            + 320 * Long.bitCount(position.knights & pieces)
            + 330 * Long.bitCount(position.bishops & pieces)
            + 500 * Long.bitCount(position.rooks & pieces)
            + 900 * Long.bitCount(position.queens & pieces);
        score += 10 * Long.bitCount((position.knights | position.bishops) & pieces & CENTRE);
        var pawns = position.pawns & pieces;
        while (pawns != 0L) {
            var square = Long.numberOfTrailingZeros(pawns);
            pawns &= pawns - 1;
            var rank = square >>> 3;
            score += 5 * (white ? rank - 1 : 6 - rank);
        }
        return score;
    }
}
