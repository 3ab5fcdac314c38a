/*
 * Holds a chess position as 64-bit square sets, reads it from a Board and generates the legal
 * moves of the side to move. Bit n of every set stands for square n, where n is file | rank << 3.
 * generateMoves walks the mover's pieces and proposes target squares. Each candidate then goes
 * through addLegal, which plays it on a reused scratch copy and keeps it only if the mover's king
 * is not attacked afterwards. Castling is checked separately in addCastling and added directly.
 */
package app.bitboard;

import chess.Board;
import chess.BoardCell;
import chess.Piece;

/**
 * A chess position as bitboards: one set of squares per colour and per piece type, the side to move, the rooks that may still castle and the en passant square (0 for none).
 */
public final class BitboardPosition {
    public long whitePieces;
    public long blackPieces;
    public long pawns;
    public long knights;
    public long bishops;
    public long rooks;
    public long queens;
    public long kings;
    public boolean whiteToMove;
    /**
     * Only rooks that still hold a castling right, on the corner squares 0, 7, 56 and 63.
     */
    public long unmovedRooks;
    public int enPassantSquare;

    /**
     * Reusable copy used by addLegal for trying moves; it is only created on first use.
     */
    private BitboardPosition scratch;

    /**
     * Promotions are listed in this order, so the queen promotion comes first among the four moves
     * to one square.
     */
    private static final Piece.PieceType[] PROMOTIONS = { Piece.PieceType.QUEEN, Piece.PieceType.ROOK, Piece.PieceType.BISHOP, Piece.PieceType.KNIGHT };

    /**
     * Reads an 8 by 8 board, row 0 being white's home rank.
     */
    public BitboardPosition(Board board) {
        for (int y = 0; y < board.rows; y++) {
            for (int x = 0; x < board.columns; x++) {
                var piece = board.getPiece(x, y);
                if (piece != null) {
                    // The square number is built from the column and row; for example, x 4 and y 7
                    // give 4 | 56 = 60.
                    placePiece(x | (y << 3), piece.color == BoardCell.Color.WHITE, piece.type);
                }
            }
        }
        whiteToMove = board.sideToMove == BoardCell.Color.WHITE;
        // Bit 0x1 of the castling rights is the rook on the last file, bit 0x2 the rook on file 0.
        var whiteRights = board.castlingRights.getCount(BoardCell.Color.WHITE);
        var blackRights = board.castlingRights.getCount(BoardCell.Color.BLACK);
        var castleRooks = 0L;
        if ((whiteRights & 0x1) != 0) castleRooks |= 1L << 7;
        if ((whiteRights & 0x2) != 0) castleRooks |= 1L;
        if ((blackRights & 0x1) != 0) castleRooks |= 1L << 63;
        if ((blackRights & 0x2) != 0) castleRooks |= 1L << 56;
        // Masking with rooks drops any right whose corner rook is gone.
        unmovedRooks = castleRooks & rooks;
        // For example, file 4 and rank 2 give square 20. A square of 0 is read as no en passant
        // square.
        enPassantSquare = board.enPassantSquare != null ? board.enPassantSquare.file | (board.enPassantSquare.rank << 3) : 0;
    }

    public BitboardPosition(BitboardPosition other) {
        copyFrom(other);
    }

    public final void copyFrom(BitboardPosition other) {
        whitePieces = other.whitePieces;
        blackPieces = other.blackPieces;
        pawns = other.pawns;
        knights = other.knights;
        bishops = other.bishops;
        rooks = other.rooks;
        queens = other.queens;
        kings = other.kings;
        whiteToMove = other.whiteToMove;
        unmovedRooks = other.unmovedRooks;
        enPassantSquare = other.enPassantSquare;
    }

    public final void removePiece(int square) {
        // The bit is cleared from all eight sets, so a caller doesn't need to know the colour or
        // type that stood there.
        var mask = ~(1L << square);
        whitePieces &= mask;
        blackPieces &= mask;
        pawns &= mask;
        knights &= mask;
        bishops &= mask;
        rooks &= mask;
        queens &= mask;
        kings &= mask;
    }

    /**
     * Puts a piece on the square, removing whatever stood there.
     */
    public final void placePiece(int square, boolean white, Piece.PieceType type) {
        // Clearing the square first keeps each square in at most one colour set and one type set.
        removePiece(square);
        var bit = 1L << square;
        if (white) whitePieces |= bit;
        else blackPieces |= bit;
        switch (type) {
            case PAWN -> pawns |= bit;
            case KNIGHT -> knights |= bit;
            case BISHOP -> bishops |= bit;
            case ROOK -> rooks |= bit;
            case QUEEN -> queens |= bit;
            case KING -> kings |= bit;
        }
    }

    /**
     * Returns null for an empty square; the colour has to be read from whitePieces or blackPieces.
     */
    public final Piece.PieceType pieceAt(int square) {
        var bit = 1L << square;
        if ((pawns & bit) != 0L) return Piece.PieceType.PAWN;
        if ((knights & bit) != 0L) return Piece.PieceType.KNIGHT;
        if ((bishops & bit) != 0L) return Piece.PieceType.BISHOP;
        if ((rooks & bit) != 0L) return Piece.PieceType.ROOK;
        if ((queens & bit) != 0L) return Piece.PieceType.QUEEN;
        if ((kings & bit) != 0L) return Piece.PieceType.KING;
        return null;
    }

    /**
     * Whether a piece of the given colour attacks the square.
     */
    public final boolean isAttacked(int square, boolean byWhite) {
        var attackers = byWhite ? whitePieces : blackPieces;
        var occupied = whitePieces | blackPieces;
        // A white pawn attacks the square from the squares a black pawn on it would attack, and
        // the other way round.
        var pawnSquares = byWhite ? Bitboards.blackPawnGuard[square] : Bitboards.whitePawnGuard[square];
        // For example, to ask whether white attacks square 28, this looks for white pawns on 19 or
        // 21.
        if ((pawnSquares & pawns & attackers) != 0L) return true;
        if ((Bitboards.knightMasks[square] & knights & attackers) != 0L) return true;
        if ((Bitboards.kingMasks[square] & kings & attackers) != 0L) return true;
        // The cheap mask test runs first, so the blocker-aware attack set is only computed when a
        // rook or queen of that colour lies on a line through the square; queens count as both
        // rook and bishop movers.
        if ((Bitboards.rookMasks[square] & (rooks | queens) & attackers) != 0L
            && (Bitboards.rookAttacks(square, occupied) & (rooks | queens) & attackers) != 0L) return true;
        return (Bitboards.bishopMasks[square] & (bishops | queens) & attackers) != 0L
            && (Bitboards.bishopAttacks(square, occupied) & (bishops | queens) & attackers) != 0L;
    }

    /**
     * Fills the list with the legal moves of the side to move: pseudo-legal moves that leave the
     * own king attacked are dropped.
     */
    public final void generateMoves(BitMoveList list) {
        // Setting size to 0 empties the list and lets its move objects be reused.
        list.size = 0;
        var own = whiteToMove ? whitePieces : blackPieces;
        var enemy = whiteToMove ? blackPieces : whitePieces;
        var occupied = own | enemy;
        // A pawn's step is one rank, which is plus or minus 8 in square numbers.
        var forward = whiteToMove ? 8 : -8;
        var lastRank = whiteToMove ? 7 : 0;
        var startRank = whiteToMove ? 1 : 6;

        for (var from = 0; from < 64; from++) {
            var bit = 1L << from;
            if ((own & bit) == 0L) continue;
            var type = pieceAt(from);
            long targets;
            switch (type) {
                case PAWN: {
                    var one = from + forward;
                    if (!Bitboards.isOccupied(one, occupied)) {
                        addPawnMove(list, from, one, lastRank, BitMove.Kind.NORMAL);
                        var two = one + forward;
                        // The double step is only tried when the single step is free and the pawn
                        // is still on its start rank.
                        if ((from >>> 3) == startRank && !Bitboards.isOccupied(two, occupied)) {
                            addLegal(list, from, two, type, null, BitMove.Kind.NORMAL);
                        }
                    }
                    // These are the squares this pawn attacks; they give both normal captures and
                    // the en passant capture.
                    var attacks = whiteToMove ? Bitboards.whitePawnGuard[from] : Bitboards.blackPawnGuard[from];
                    targets = attacks & enemy;
                    while (targets != 0L) {
                        var to = Long.numberOfTrailingZeros(targets);
                        targets &= targets - 1;
                        addPawnMove(list, from, to, lastRank, BitMove.Kind.NORMAL);
                    }
                    if (enPassantSquare != 0 && (attacks & (1L << enPassantSquare)) != 0L) {
                        addLegal(list, from, enPassantSquare, type, null, BitMove.Kind.CAPTURE);
                    }
                    // Pawn moves are complete at this point, so the general target loop below is
                    // skipped.
                    continue;
                }
                case KNIGHT: targets = Bitboards.knightMasks[from]; break;
                case BISHOP: targets = Bitboards.bishopAttacks(from, occupied); break;
                case ROOK: targets = Bitboards.rookAttacks(from, occupied); break;
                case QUEEN: targets = Bitboards.rookAttacks(from, occupied) | Bitboards.bishopAttacks(from, occupied); break;
                // Only the king is left for the default branch; its castling moves are added
                // before its normal steps.
                default: {
                    targets = Bitboards.kingMasks[from];
                    addCastling(list, from, occupied);
                }
            }
            // Knight and king masks, and slider attack sets, can include the mover's own pieces,
            // so those squares are removed here.
            targets &= ~own;
            while (targets != 0L) {
                var to = Long.numberOfTrailingZeros(targets);
                targets &= targets - 1;
                addLegal(list, from, to, type, null, BitMove.Kind.NORMAL);
            }
        }
    }

    private void addPawnMove(BitMoveList list, int from, int to, int lastRank, BitMove.Kind kind) {
        // A pawn that arrives on the last rank gives four moves with the same squares, one for
        // each promotion type.
        if ((to >>> 3) == lastRank) {
            for (var promotion : PROMOTIONS) addLegal(list, from, to, Piece.PieceType.PAWN, promotion, kind);
        } else {
            addLegal(list, from, to, Piece.PieceType.PAWN, null, kind);
        }
    }

    /**
     * The king castles with a rook that has not moved on its own rank: the squares between them
     * and the squares both land on must be free, and the king may not start, pass or land on an
     * attacked square. The king lands on file 6 or 2, the rook on file 5 or 3.
     */
    private void addCastling(BitMoveList list, int king, long occupied) {
        var homeRank = whiteToMove ? 0 : 7;
        // A king off its home rank cannot castle.
        if ((king >>> 3) != homeRank) return;
        var own = whiteToMove ? whitePieces : blackPieces;
        var candidates = unmovedRooks & rooks & own & Bitboards.RANKS[homeRank];
        while (candidates != 0L) {
            var rook = Long.numberOfTrailingZeros(candidates);
            candidates &= candidates - 1;
            var base = homeRank << 3;
            // For example, with the king on 4, a rook on 7 gives king target 6 and rook target 5,
            // while a rook on 0 gives king target 2 and rook target 3.
            var kingTarget = base + (rook > king ? 6 : 2);
            var rookTarget = base + (rook > king ? 5 : 3);
            // The king and the castling rook are left out of the blocker set, so they don't block
            // each other's path or landing square.
            var others = occupied & ~(1L << king) & ~(1L << rook);
            if ((others & (between(king, rook) | between(king, kingTarget) | (1L << kingTarget) | between(rook, rookTarget) | (1L << rookTarget))) != 0L) continue;
            var step = kingTarget > king ? 1 : -1;
            var safe = true;
            // Checks every square from the king's square to its target, both included; with the
            // king on 4 and the target 6, it checks 4, 5 and 6. If the king already stands on the
            // target, it checks that one square.
            for (var square = king; safe; square += step) {
                safe = !isAttacked(square, !whiteToMove);
                if (square == kingTarget) break;
            }
            // The move is stored as the king going to its own rook's square, and it skips addLegal
            // because the squares were already checked above.
            if (safe) list.add(king, rook, Piece.PieceType.KING, null, BitMove.Kind.CASTLING);
        }
    }

    /**
     * Returns only the squares strictly between the two numbers, so between(4, 7) holds 5 and 6,
     * and between(4, 5) is empty.
     */
    private static long between(int a, int b) {
        var low = Math.min(a, b);
        var high = Math.max(a, b);
        var squares = 0L;
        for (var square = low + 1; square < high; square++) squares |= 1L << square;
        return squares;
    }

    /**
     * Adds the move when it does not leave the mover's king attacked.
     */
    private void addLegal(BitMoveList list, int from, int to, Piece.PieceType type, Piece.PieceType promotion, BitMove.Kind kind) {
        // Every candidate reuses this one copy, so it is overwritten on each call.
        if (scratch == null) scratch = new BitboardPosition(this);
        else scratch.copyFrom(this);
        var white = whiteToMove;
        scratch.removePiece(from);
        // The pawn taken en passant sits on the target's file and the mover's rank; for example, a
        // pawn from 36 to 43 removes the pawn on 3 | 32 = 35.
        if (kind == BitMove.Kind.CAPTURE) scratch.removePiece((to & 7) | ((from >>> 3) << 3));
        scratch.placePiece(to, white, promotion == null ? type : promotion);
        var king = scratch.kings & (white ? scratch.whitePieces : scratch.blackPieces);
        // If the mover has no king, no check test is done and the move is kept.
        if (king != 0L && scratch.isAttacked(Long.numberOfTrailingZeros(king), !white)) return;
        list.add(from, to, type, promotion, kind);
    }
}
