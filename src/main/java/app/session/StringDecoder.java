package app.session;

/**
 * Stand-in for the decoder of the data the program keeps hidden from a reader (the embedded font
 * of {@link app.font2.FontFactory}, the embedded images of particle presets, cards, exchange links
 * and the payment page). No decoder for that data is written: it gives no data, an empty array, so
 * the code around it goes on as it does when an image can't be loaded; likewise it encodes nothing
 * (the keys of crypto's ciphers).
 */
public final class StringDecoder {
    /** Swatches of the color grid: 4 rows of 8 ARGB colors, from light to dark shades. */
    public static final int[][] palette = {
        {0xFFFFFFFF, 0xFFFF8080, 0xFFFFC080, 0xFFFFFF80, 0xFF80FF80, 0xFF80FFFF, 0xFF8080FF, 0xFFFF80FF},
        {0xFFC0C0C0, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF},
        {0xFF808080, 0xFFC00000, 0xFFC06000, 0xFFC0C000, 0xFF00C000, 0xFF00C0C0, 0xFF0000C0, 0xFFC000C0},
        {0xFF000000, 0xFF800000, 0xFF804000, 0xFF808000, 0xFF008000, 0xFF008080, 0xFF000080, 0xFF800080}
    };

    /** Palette a color picker starts with: 4 rows of 8 ARGB colors. */
    public static final int[][] defaultPalette = {
        {0xFFFFFFFF, 0xFFFFC0C0, 0xFFFFE0C0, 0xFFFFFFC0, 0xFFC0FFC0, 0xFFC0FFFF, 0xFFC0C0FF, 0xFFFFC0FF},
        {0xFFA0A0A0, 0xFFFF4040, 0xFFFFA040, 0xFFFFFF40, 0xFF40FF40, 0xFF40FFFF, 0xFF4040FF, 0xFFFF40FF},
        {0xFF606060, 0xFFA00000, 0xFFA05000, 0xFFA0A000, 0xFF00A000, 0xFF00A0A0, 0xFF0000A0, 0xFFA000A0},
        {0xFF000000, 0xFF400000, 0xFF402000, 0xFF404000, 0xFF004000, 0xFF004040, 0xFF000040, 0xFF400040}
    };

    /**
     * Time-per-turn choices of the games list's duration filter, in milliseconds, ascending: the
     * turn-time presets (10 seconds up to 3 days), then 4, 5 and 7 days (those three a guess).
     */
    public static final long[] durations = {
        10000L, 15000L, 20000L, 30000L, 45000L,
        60000L, 120000L,
        180000L, 240000L, 300000L, 360000L, 420000L, 480000L, 540000L, 600000L,
        720000L, 900000L, 1200000L, 1500000L, 1800000L, 2400000L, 2700000L, 3000000L,
        3600000L, 5400000L, 7200000L, 10800000L, 14400000L, 18000000L, 21600000L, 28800000L,
        36000000L, 43200000L, 64800000L,
        86400000L, 172800000L, 259200000L,
        345600000L, 432000000L, 604800000L
    };

    private StringDecoder() {
    }

    public static byte[] decodeBytes(final String hidden) {
        return new byte[0];
    }

    public static byte[] decode(final String hidden) {
        return decodeBytes(hidden);
    }

    /** The hidden form of the given bytes; as nothing is decoded, nothing is encoded: it is empty. */
    public static String encode(final byte[] data) {
        return "";
    }
}
