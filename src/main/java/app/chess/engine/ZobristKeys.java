/*
 * Generates fixed random keys once in the static initializer and hashes a Board by XOR-ing one key
 * per occupied cell, per castling side still allowed for each colour, for the en-passant file and
 * for the side to move. Because XOR is order-independent, boards with the same pieces, rights and
 * turn always give the same hash. The static block runs before any call to hash, so the tables are
 * filled.
 */
package app.chess.engine;

import app.noise.LcgRandom;
import chess.Board;
import chess.BoardCell;
import chess.Piece;

public final class ZobristKeys {
    /**
     * Indexed by piece type, colour and cell. hash numbers cells row-major, so boards with more
     * than 100 cells would index past the end.
     */
    public static final long[][][] pieceKeys = new long[Piece.PieceType.all.length][BoardCell.Color.VALUES.length][100];

    public static final long[][] castlingKeys = new long[BoardCell.Color.VALUES.length][2];

    /**
     * Indexed by en-passant file, covering files 0 to 9.
     */
    public static final long[] enPassantKeys = new long[10];

    public static final long[] sideKeys = new long[BoardCell.Color.VALUES.length];

    static {
        var t = Piece.PieceType.all.length;
        var c = BoardCell.Color.VALUES.length;
        // fixed seed so the keys are the same on every run
        var rng = new LcgRandom(-1668053980056135873L);

        // Keys are drawn in a fixed order: pieces, then castling, en passant and side. Reordering
        // these loops changes every key.
        for (int i = 0; i < t; i++) {
            for (int j = 0; j < c; j++) {
                for (int k = 0; k < 100; k++) {
                    pieceKeys[i][j][k] = rng.nextLong();
                }
            }
        }

        for (int i = 0; i < c; i++) {
            castlingKeys[i][0] = rng.nextLong();
            castlingKeys[i][1] = rng.nextLong();
        }

        for (int i = 0; i < 10; i++) {
            enPassantKeys[i] = rng.nextLong();
        }

        for (int i = 0, n = c; i < n; i++) {
            sideKeys[i] = rng.nextLong();
        }
    }

    public static long hash(Board b) {
        long hash = 0;
        for (int y = 0, iy = b.rows, s = 0; y < iy; y++) {
            // s counts cells row by row. For example, on 8 columns the cell x=2, y=1 is s=10.
            for (int x = 0, ixx = b.columns; x < ixx; x++, s++) {
                var piece = b.getPiece(x, y);
                if (piece != null) {
                    int t = piece.type.ordinal();
                    int c = piece.color.ordinal();
                    hash ^= pieceKeys[t][c][s];
                }
            }
        }

        for (int i = 0, n = BoardCell.Color.VALUES.length; i < n; i++) {
            var c = BoardCell.Color.VALUES[i];

            // canCastle(c, true) uses slot 0 and false uses slot 1.
            if (b.canCastle(c, true)) {
                hash ^= castlingKeys[i][0];
            }
            if (b.canCastle(c, false)) {
                hash ^= castlingKeys[i][1];
            }
        }

        var enPassant = b.enPassantSquare;
        if (enPassant != null) {
            hash ^= enPassantKeys[enPassant.file];
        }

        hash ^= sideKeys[b.sideToMove.ordinal()];
        return hash;
    }
}
