package app.bitboard;

/**
 * Shared attack tables of the bitboard engine, built by initialize and counted by refCount; square s is bit s, file s & 7, rank s >>> 3.
 */
public final class Bitboards {
    /**
     * The squares of each rank, rank 0 being white's home rank.
     */
    public static final long[] RANKS = new long[8];

    static {
        for (int rank = 0; rank < 8; rank++) {
            RANKS[rank] = 0xFFL << (rank << 3);
        }
    }

    /**
     * Ray directions as file and rank steps; the first four step to higher squares.
     */
    public static final int[] DIRECTION_FILES = { 0, 1, 1, -1, 0, -1, -1, 1 };
    public static final int[] DIRECTION_RANKS = { 1, 0, 1, 1, -1, 0, -1, -1 };

    public static int refCount;

    /**
     * Rays by direction and square, not including the square itself.
     */
    public static long[][] attackTable;
    public static long[] rookMasks;
    public static long[] bishopMasks;
    /**
     * Squares a white pawn standing on the square attacks.
     */
    public static long[] whitePawnGuard;
    /**
     * Squares a black pawn standing on the square attacks.
     */
    public static long[] blackPawnGuard;
    public static long[] knightMasks;
    public static long[] kingMasks;

    public static void initialize() {
        var rays = new long[8][64];
        var rooks = new long[64];
        var bishops = new long[64];
        var white = new long[64];
        var black = new long[64];
        var knights = new long[64];
        var kings = new long[64];
        int[] knightFiles = { 1, 2, 2, 1, -1, -2, -2, -1 };
        int[] knightRanks = { 2, 1, -1, -2, -2, -1, 1, 2 };
        for (int square = 0; square < 64; square++) {
            var file = square & 7;
            var rank = square >>> 3;
            for (int d = 0; d < 8; d++) {
                var ray = 0L;
                var f = file + DIRECTION_FILES[d];
                var r = rank + DIRECTION_RANKS[d];
                while (f >= 0 && f < 8 && r >= 0 && r < 8) {
                    ray |= 1L << (f | (r << 3));
                    f += DIRECTION_FILES[d];
                    r += DIRECTION_RANKS[d];
                }
                rays[d][square] = ray;
                if (DIRECTION_FILES[d] == 0 || DIRECTION_RANKS[d] == 0) {
                    rooks[square] |= ray;
                } else {
                    bishops[square] |= ray;
                }
                kings[square] |= bit(file + DIRECTION_FILES[d], rank + DIRECTION_RANKS[d]);
                knights[square] |= bit(file + knightFiles[d], rank + knightRanks[d]);
            }
            white[square] = bit(file - 1, rank + 1) | bit(file + 1, rank + 1);
            black[square] = bit(file - 1, rank - 1) | bit(file + 1, rank - 1);
        }
        attackTable = rays;
        rookMasks = rooks;
        bishopMasks = bishops;
        whitePawnGuard = white;
        blackPawnGuard = black;
        knightMasks = knights;
        kingMasks = kings;
    }

    private static long bit(int file, int rank) {
        return file >= 0 && file < 8 && rank >= 0 && rank < 8 ? 1L << (file | (rank << 3)) : 0L;
    }

    public static boolean isOccupied(int square, long pieces) {
        return ((pieces >>> square) & 1L) != 0L;
    }

    /**
     * Squares a slider on the square reaches along the given directions, up to and including the first occupied square of each ray.
     */
    public static long slide(int square, long occupied, int firstDirection, int step) {
        var attacks = 0L;
        for (int d = firstDirection; d < 8; d += step) {
            var ray = attackTable[d][square];
            var blockers = ray & occupied;
            if (blockers != 0L) {
                var blocker = d < 4 ? Long.numberOfTrailingZeros(blockers) : 63 - Long.numberOfLeadingZeros(blockers);
                ray ^= attackTable[d][blocker];
            }
            attacks |= ray;
        }
        return attacks;
    }

    public static long rookAttacks(int square, long occupied) {
        return slide(square, occupied, 0, 4) | slide(square, occupied, 1, 4);
    }

    public static long bishopAttacks(int square, long occupied) {
        return slide(square, occupied, 2, 4) | slide(square, occupied, 3, 4);
    }
}
