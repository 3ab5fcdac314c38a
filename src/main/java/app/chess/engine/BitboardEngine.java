/*
 * Implements a chess engine over bitboard positions. acquire and release share the global
 * Bitboards lookup tables through a reference count. evaluate converts a Board and scores it, and
 * search scores each root move with a negamax alpha-beta recursion, then appends the moves to the
 * caller's MoveList in sorted order. Each search borrows a SearchState from a per-engine pool
 * guarded by poolLock, and alphaBeta uses its stacks of positions and move lists as scratch.
 * acquire must precede search, because alphaBeta reads pawn-guard tables that the last release
 * sets to null.
 */
package app.chess.engine;

import app.bitboard.BitMove;
import app.bitboard.BitMoveList;
import app.bitboard.BitboardPosition;
import app.bitboard.Bitboards;
import app.bitboard.Evaluator;
import app.error.UncheckedException;
import app.log2.Log2;
import app.store2.ObjectList;
import chess.Board;
import chess.Move;
import chess.MoveList;
import chess.Piece;

public final class BitboardEngine extends ChessEngine {
    @Override
    public void acquire() {
        // Locking on the class object rather than the instance serialises acquire and release
        // across every engine, so the count and the table setup cannot race.
        synchronized (Bitboards.class) {
            // Only the first acquirer builds the tables. For example, count 0 means initialize and
            // then count 1, while a second acquire sees 1, skips setup and leaves count 2.
            if (Bitboards.refCount >= 1) {
                Log2.info("Bitboard: is Initialized!");
            } else {
                Log2.info("Bitboard: Initializing...");
                Bitboards.initialize();
                Log2.info("Bitboard: Initialized!");
            }
            Bitboards.refCount++;
        }
    }

    @Override
    public void release() {
        synchronized (Bitboards.class) {
            // The pre-decrement means only the release that brings the count to zero drops the
            // tables. With two holders, the first release leaves 1 and keeps them.
            if (--Bitboards.refCount == 0) {
                // Once the count is back at zero, the next acquire sees it below 1 and rebuilds
                // these arrays.
                Bitboards.attackTable = null;
                Bitboards.rookMasks = null;
                Bitboards.bishopMasks = null;
                Bitboards.whitePawnGuard = null;
                Bitboards.blackPawnGuard = null;
                Bitboards.knightMasks = null;
                Bitboards.kingMasks = null;
                Log2.info("Bitboard: Disposed!");
            }
        }
    }

    @Override
    public int evaluate(Board board) {
        // A fresh BitboardPosition is built from the board on every call, and the score comes from
        // the single shared Evaluator.
        var state = new BitboardPosition(board);
        var eval = Evaluator.INSTANCE;
        return eval.evaluate(state);
    }

    @Override
    public void search(EngineJob job, Board board, MoveList moves, int depth) {
        var state = new BitboardPosition(board);

        SearchState searchState;
        // The lock makes concurrent searches on one engine each take a distinct SearchState,
        // popped from the end of the pool.
        synchronized (poolLock) {
            int size = statePool.size;
            if (size > 0) {
                searchState = statePool.removeAt(size - 1);
            } else {
                searchState = new SearchState();
            }
        }

        var moveList = new BitMoveList();
        state.generateMoves(moveList);

        // Records whether white moves at the root. When black moves, each score is negated and the
        // sorted list is reversed.
        var flipped = state.whiteToMove;
        // The window is ±(2^31−1) rather than Integer.MIN_VALUE because alphaBeta negates its
        // bounds, and negating MIN_VALUE would overflow back to itself.
        int alpha = -2147483647;
        int beta = 2147483647;

        // alpha and beta are never narrowed in this loop, so every root move is searched with the
        // full window and gets its own score.
        for (int i = 0; i < moveList.size; i++) {
            var move = moveList.get(i);

            // Converts the bitboard promotion enum to Piece.PieceType. Non-promotions keep
            // Move.defaultPromotion.
            var moveType = Move.defaultPromotion;
            if (move.promotion != null) {
                switch (move.promotion) {
                    case BISHOP -> moveType = Piece.PieceType.BISHOP;
                    case KING -> moveType = Piece.PieceType.KING;
                    case KNIGHT -> moveType = Piece.PieceType.KNIGHT;
                    case PAWN -> moveType = Piece.PieceType.PAWN;
                    case QUEEN -> moveType = Piece.PieceType.QUEEN;
                    case ROOK -> moveType = Piece.PieceType.ROOK;
                    default -> throw new UncheckedException("Promotion not implemented: " + move.promotion);
                }
            }

            var eval = -alphaBeta(job, searchState, state, move, -beta, -alpha, depth);
            if (!flipped) {
                eval = -eval;
            }

            // Square indices pack file in the low three bits and rank above them. For example, 12
            // gives file 12 & 7 = 4 and rank 12 >>> 3 = 1.
            var modMove = Move.create(board,
                    move.from & 7,
                    move.from >>> 3,
                    move.to & 7,
                    move.to >>> 3, moveType, eval);

            moves.moves.add(modMove);
            // The move just scored is already in the list, so stopping still keeps it. run gives
            // the job a chance to set stopped.
            job.run();
            if (job.stopped) {
                break;
            }
        }

        var values = moves.moves;
        // Sorts by Move's natural ordering over the filled part of the backing array only.
        java.util.Arrays.sort(values.items, 0, values.size);
        if (!flipped) {
            moves.moves.reverse();
        }

        // Clearing the stacks before pooling means the next search starts empty and allocates
        // fresh positions as needed.
        searchState.boards.clear();
        searchState.moveLists.clear();

        synchronized (poolLock) {
            statePool.add(searchState);
        }
    }

    /**
     * Applies move to a scratch copy of boardState, then either recurses over the replies (depth >
     * 0) or evaluates the result (depth 0). Search depth d therefore looks d+1 plies past the
     * root. Every exit path pushes the scratch position back onto state.boards, so the stack stays
     * balanced. Results are fail-hard: beta on a cutoff, otherwise the best score clamped to at
     * least alpha.
     */
    private static int alphaBeta(EngineJob job, SearchState state, BitboardPosition boardState, BitMove move, int alpha, int beta, int depth) {
        BitboardPosition newState;
        var boards = state.boards;
        var size = boards.size;
        // A recycled position is popped from the top and loaded from boardState with copyFrom. A
        // new one is built only when the stack is empty.
        if (size > 0) {
            newState = boards.removeAt(size - 1);
            newState.copyFrom(boardState);
        } else {
            newState = new BitboardPosition(boardState);
        }

        // 0 means no en-passant square. Only a two-square pawn push below sets it again, and
        // square 0 can never be an en-passant target.
        newState.enPassantSquare = 0;
        switch (move.kind) {
            case CASTLING: {
                // Clears every unmoved-rook bit outside the one rank picked by the side to move:
                // RANKS[7] for white, RANKS[0] otherwise.
                var flag = Bitboards.RANKS[newState.whiteToMove ? 7 : 0];
                newState.unmovedRooks = newState.unmovedRooks & flag;
                // move.to is the rook's square. A rook on the lower file lands on file 3 with the
                // king on file 2, otherwise rook file 5 and king file 6. For example, from 4 to 0
                // gives rook 3 and king 2, while from 4 to 7 gives rook 5 and king 6.
                var e = ((move.to < move.from ? 3 : 5) & 7) | ((move.to >>> 3) << 3);
                var k = ((move.to >= move.from ? 6 : 2) & 7) | ((move.from >>> 3) << 3);

                newState.removePiece(move.from);
                newState.removePiece(move.to);
                newState.placePiece(e, newState.whiteToMove, Piece.PieceType.ROOK);
                newState.placePiece(k, newState.whiteToMove, Piece.PieceType.KING);
                break;
            }
            case CAPTURE: {
                // the captured pawn stands beside the origin, on the target's file
                var x2 = ((move.to & 7) | ((move.from >>> 3) << 3));

                newState.removePiece(x2);
                newState.removePiece(move.from);
                newState.placePiece(move.to, newState.whiteToMove, Piece.PieceType.PAWN);
                break;
            }
            case NORMAL: {
                var x = 0;
                if (move.pieceType == Piece.PieceType.PAWN) {
                    // The absolute index distance is 16 only for a pawn moving two ranks, for
                    // example 12 to 28.
                    var forwardAndDist = ((move.from - move.to) < 0 ? -(move.from - move.to) : (move.from - move.to));
                    var inForward = forwardAndDist == 16;
                    if (inForward) {
                        var enemyPieces = !newState.whiteToMove ? newState.whitePieces : newState.blackPieces;
                        var enemyPawns = enemyPieces & newState.pawns;

                        if (enemyPawns != 0) {
                            // whiteToMove still names the mover here, since it is flipped only
                            // after the switch. The target is the square passed over, from ± 8.
                            var enPassantTarget = newState.whiteToMove ? move.from + 8 : move.from - 8;
                            var guard = newState.whiteToMove ? Bitboards.whitePawnGuard : Bitboards.blackPawnGuard;

                            // The target is kept only if some enemy pawn lies in the guard mask
                            // for that square. Otherwise x stays 0.
                            if ((enemyPawns & guard[enPassantTarget]) != 0) {
                                x = enPassantTarget;
                            }
                        }
                    }
                }

                newState.enPassantSquare = x;
                var f = newState.unmovedRooks;
                // Castling-right bookkeeping is skipped entirely once no unmoved rooks remain.
                if (f != 0) {
                    if (move.pieceType == Piece.PieceType.KING) {
                        var flag = Bitboards.RANKS[!newState.whiteToMove ? 0 : 7];
                        newState.unmovedRooks = f & flag;
                    } else if (move.pieceType == Piece.PieceType.ROOK) {
                        // A rook leaving its square loses its own unmoved bit.
                        newState.unmovedRooks = f & ~(1L << move.from);
                    }

                    var pieces = newState.whitePieces | newState.blackPieces;
                    // Occupancy is read before the pieces move, so a piece on move.to means a
                    // capture, and any rook captured there loses its bit.
                    if (Bitboards.isOccupied(move.to, pieces)) {
                        newState.unmovedRooks &= ~(1L << move.to);
                    }
                }

                newState.removePiece(move.from);
                // A promotion places the promoted type instead of the pawn.
                newState.placePiece(move.to, newState.whiteToMove, move.promotion == null ? move.pieceType : move.promotion);
                break;
            }
            default:
                throw new UncheckedException("Type missing: " + move.kind);
        }

        // The side flips only after the move is applied, so both the recursion and the leaf
        // evaluation see the opponent to move.
        newState.whiteToMove = !newState.whiteToMove;
        var boards2 = state.boards;
        if (depth > 0) {
            BitMoveList moveList;
            var l = state.moveLists;
            var size2 = l.size;
            // Move lists are reused the same way as positions, popped from the top of
            // state.moveLists.
            if (size2 > 0) {
                var m = l.removeAt(size2 - 1);
                moveList = m;
            } else {
                moveList = new BitMoveList();
            }

            newState.generateMoves(moveList);
            var eval = 0;
            for (int i = 0; i < moveList.size; i++) {
                // Negamax: the child's score is negated and the window is swapped and negated.
                eval = -alphaBeta(job, state, newState, moveList.get(i), -beta, -alpha, depth - 1);
                // On a cutoff, the emptied move list and the position go back onto their stacks
                // before returning.
                if (eval >= beta) {
                    // Setting size to 0 empties the list for reuse without reallocating it.
                    moveList.size = 0;
                    l.add(moveList);
                    boards2.add(newState);
                    return beta;
                } else if (eval > alpha) {
                    alpha = eval;
                }

                // Stopping returns the best score found so far. If the position has no moves, the
                // loop never runs and alpha comes back unchanged.
                if (job.stopped) {
                    break;
                }
            }

            moveList.size = 0;
            l.add(moveList);
            boards2.add(newState);
            return alpha;
        } else {
            // The evaluator's score is negated, then negated again when white is to move after
            // this move.
            var eval = -Evaluator.INSTANCE.evaluate(newState);
            if (newState.whiteToMove) {
                eval = -eval;
            }

            boards2.add(newState);
            return eval;
        }
    }

    /**
     * The pool belongs to each engine and grows to the largest number of searches that have run on
     * it at once.
     */
    public final ObjectList<SearchState> statePool = new ObjectList<>(8, 0);

    /**
     * One scratch bundle per search. Each recursion level takes one position, and above depth 0
     * one move list, and returns them on exit.
     */
    public static final class SearchState {
        public final ObjectList<BitboardPosition> boards = new ObjectList<BitboardPosition>(8, 0);
        public final ObjectList<BitMoveList> moveLists = new ObjectList<BitMoveList>(8, 0);
    }

    /**
     * Guards only statePool.
     */
    public final Object poolLock = new Object();
}
