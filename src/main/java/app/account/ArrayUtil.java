package app.account;

import app.animation.Frame;
import app.animation.LayeredMovie;
import app.balloon.ComicPage;
import app.bytes.BufferReader;
import app.bytes.ByteArrayReader;
import app.bytes.ChunkedByteBuffer;
import app.bytes.DataOutputWriter;
import app.config.TileMap;
import app.compress.QpBuffer;
import app.compress.QpDecoder;
import app.error.IoException;
import app.error.UncheckedException;
import app.eval.Heuristic;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.grid.Grid;
import app.grid.Row;
import app.i18n.BundleProperties;
import app.i18n.CompositeTranslator;
import app.i18n.Translator;
import app.ids.Placement;
import app.ids.TimeUuid;
import app.locale.SupportedLocale;
import app.menu3.Dropdown;
import grid.Coordinate;
import java.util.Arrays;

/**
 * Static helpers for arrays, null-safe equality, hashes, ARGB colors, number parsing and short
 * text formats.
 */
public final class ArrayUtil {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * Layer ids of a unit graphics view without aspects: a single layer, so no position per aspect.
     */
    public static final int[] DEFAULT_IDS = EMPTY_INT_ARRAY;
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * Speed ratios, in percent, offered for turn-based games: only the neutral 100.
     */
    public static final int[] TURN_BASED_RATIOS = {100};

    /**
     * Speed ratios, in percent, offered for real-time games (a guess: the code gives no values).
     */
    public static final int[] REAL_TIME_RATIOS = {25, 50, 100};

    /**
     * Speed choices, in percent, of the games list's speed filter for real-time games: the ratios
     * real-time games are set up with.
     */
    public static final int[] speeds = REAL_TIME_RATIOS;

    /**
     * Serbian Cyrillic letters and their Latin spelling, in pairs (letter, replacement): capitals
     * first, then small letters.
     */
    public static final String[] PSEUDO_REPLACEMENTS = {
            "А", "A", "Б", "B", "В", "V", "Г", "G", "Д", "D", "Ђ", "Đ", "Е", "E", "Ж", "Ž",
            "З", "Z", "И", "I", "Ј", "J", "К", "K", "Л", "L", "Љ", "Lj", "М", "M", "Н", "N",
            "Њ", "Nj", "О", "O", "П", "P", "Р", "R", "С", "S", "Т", "T", "Ћ", "Ć", "У", "U",
            "Ф", "F", "Х", "H", "Ц", "C", "Ч", "Č", "Џ", "Dž", "Ш", "Š",
            "а", "a", "б", "b", "в", "v", "г", "g", "д", "d", "ђ", "đ", "е", "e", "ж", "ž",
            "з", "z", "и", "i", "ј", "j", "к", "k", "л", "l", "љ", "lj", "м", "m", "н", "n",
            "њ", "nj", "о", "o", "п", "p", "р", "r", "с", "s", "т", "t", "ћ", "ć", "у", "u",
            "ф", "f", "х", "h", "ц", "c", "ч", "č", "џ", "dž", "ш", "š"};

    /**
     * First of the 256 placeholder chars; placeholder i is drawn as an empty glyph i pixels wide.
     */
    private static final char PLACEHOLDER_BASE = '\uE000';

    private ArrayUtil() {
    }

    /**
     * True when both are null or a equals b.
     */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True when a is set and equals b; two null values do not overlap.
     */
    public static boolean overlaps(Object a, Object b) {
        return a != null && a.equals(b);
    }

    public static boolean arraysEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean arraysEqual(Object[] a, Object[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * Integer mix so that neighbouring inputs give unrelated results.
     */
    public static int hash(int value) {
        int h = value * 0x9E3779B9;
        return h ^ (h >>> 16);
    }

    public static int hash(int a, int b) {
        return 31 * a + b;
    }

    /**
     * Mixes two hashes into one value that is never negative, fit for picking from tables.
     */
    public static int mix(int a, int b) {
        return hash(hash(a, b)) & Integer.MAX_VALUE;
    }

    public static int hash(CharSequence text) {
        int h = 0;
        for (int i = 0, n = text.length(); i < n; i++)
            h = 31 * h + text.charAt(i);
        return h;
    }

    public static int hash(byte[] bytes) {
        return Arrays.hashCode(bytes);
    }

    /** XORs every byte of the array in place with the key. */
    public static void xor(byte[] data, byte key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key;
        }
    }

    /**
     * Copy of src[from..to) in a new array of the given element type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] copyOfRange(Object[] src, int from, int to, Class<T> type) {
        T[] result = (T[]) java.lang.reflect.Array.newInstance(type, to - from);
        System.arraycopy(src, from, result, 0, to - from);
        return result;
    }

    private static int clamp255(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    private static int argb(int a, int r, int g, int b) {
        return clamp255(a) << 24 | clamp255(r) << 16 | clamp255(g) << 8 | clamp255(b);
    }

    /**
     * Color part way from ARGB color a (t = 0) to b (t = 1), each channel on its own.
     */
    public static int lerp(float t, int a, int b) {
        int aa = a >>> 24, ar = a >> 16 & 0xFF, ag = a >> 8 & 0xFF, ab = a & 0xFF;
        return argb(Math.round(aa + ((b >>> 24) - aa) * t),
                Math.round(ar + ((b >> 16 & 0xFF) - ar) * t),
                Math.round(ag + ((b >> 8 & 0xFF) - ag) * t),
                Math.round(ab + ((b & 0xFF) - ab) * t));
    }

    /**
     * Number part way from a (t = 0) to b (t = 1), rounded.
     */
    public static int lerpInt(float t, int a, int b) {
        return Math.round(a + (b - a) * t);
    }

    /**
     * Red, green and blue times factor, capped at 255; alpha is kept.
     */
    public static int scale(int color, float factor) {
        return argb(color >>> 24, Math.round((color >> 16 & 0xFF) * factor),
                Math.round((color >> 8 & 0xFF) * factor), Math.round((color & 0xFF) * factor));
    }

    public static int scaleChannels(float fa, float fr, float fg, float fb, int color) {
        return argb(Math.round((color >>> 24) * fa), Math.round((color >> 16 & 0xFF) * fr),
                Math.round((color >> 8 & 0xFF) * fg), Math.round((color & 0xFF) * fb));
    }

    /**
     * The color made opaque: red, green and blue kept, alpha set to 255.
     */
    public static int toRgb(int color) {
        return color | 0xFF000000;
    }

    /**
     * Channel by channel product of two ARGB colors, 255 standing for 1.
     */
    public static int combine(int a, int b) {
        return argb((a >>> 24) * (b >>> 24) / 255, (a >> 16 & 0xFF) * (b >> 16 & 0xFF) / 255,
                (a >> 8 & 0xFF) * (b >> 8 & 0xFF) / 255, (a & 0xFF) * (b & 0xFF) / 255);
    }

    /**
     * Source multiplied into destination and drawn over it (colors not premultiplied): where both
     * are opaque the channels multiply, where the destination is clear the source shows as it is.
     */
    public static int multiply(int src, int dst) {
        int sa = src >>> 24;
        int da = dst >>> 24;
        int oa = sa + da * (255 - sa) / 255;
        if (oa == 0) return 0;
        return argb(oa, multiply(src >> 16 & 0xFF, dst >> 16 & 0xFF, sa, da) / oa,
                multiply(src >> 8 & 0xFF, dst >> 8 & 0xFF, sa, da) / oa, multiply(src & 0xFF, dst & 0xFF, sa, da) / oa);
    }

    private static int multiply(int s, int d, int sa, int da) {
        return s * sa * (255 - da) / 255 + d * da * (255 - sa) / 255 + s * d / 255 * sa * da / 255;
    }

    /**
     * Channel by channel sum of the colors, capped at 255.
     */
    public static int blendAdd(int a, int b) {
        return argb((a >>> 24) + (b >>> 24), (a >> 16 & 0xFF) + (b >> 16 & 0xFF),
                (a >> 8 & 0xFF) + (b >> 8 & 0xFF), (a & 0xFF) + (b & 0xFF));
    }

    /**
     * Channel by channel difference of the colors; alpha is the larger of the two.
     */
    public static int blendDifference(int a, int b) {
        return argb(Math.max(a >>> 24, b >>> 24), Math.abs((a >> 16 & 0xFF) - (b >> 16 & 0xFF)),
                Math.abs((a >> 8 & 0xFF) - (b >> 8 & 0xFF)), Math.abs((a & 0xFF) - (b & 0xFF)));
    }

    /**
     * Source color with its alpha multiplied by the destination's alpha.
     */
    public static int combineAlpha(int src, int dst) {
        return ((src >>> 24) * (dst >>> 24) / 255) << 24 | (src & 0xFFFFFF);
    }

    /**
     * Source drawn over destination by the source's alpha (colors not premultiplied).
     */
    public static int sourceOver(int src, int dst) {
        int sa = src >>> 24;
        if (sa == 255) return src;
        if (sa == 0) return dst;
        int da = dst >>> 24;
        int oa = sa + da * (255 - sa) / 255;
        if (oa == 0) return 0;
        int r = ((src >> 16 & 0xFF) * sa + (dst >> 16 & 0xFF) * da * (255 - sa) / 255) / oa;
        int g = ((src >> 8 & 0xFF) * sa + (dst >> 8 & 0xFF) * da * (255 - sa) / 255) / oa;
        int b = ((src & 0xFF) * sa + (dst & 0xFF) * da * (255 - sa) / 255) / oa;
        return argb(oa, r, g, b);
    }

    /**
     * Hex digits of color, upper case: eight with alpha, else six; prefix adds "0x".
     */
    public static String formatColor(int color, boolean prefix, boolean alpha) {
        String digits = alpha
                ? String.format("%08X", color)
                : String.format("%06X", color & 0xFFFFFF);
        return prefix ? "0x" + digits : digits;
    }

    /**
     * Reads hex digits, with or without "#" or "0x" in front; six digits leave alpha 0.
     */
    public static int parseColor(String text) {
        String s = text.trim();
        if (s.startsWith("#")) s = s.substring(1);
        else if (s.startsWith("0x") || s.startsWith("0X")) s = s.substring(2);
        return (int) Long.parseLong(s, 16);
    }

    /**
     * Decimal, or hex after "0x" or "#"; hex values up to 0xFFFFFFFF wrap to negative ints.
     */
    public static int parseInt(String text) {
        return (int) parseLong(text);
    }

    public static long parseLong(String text) {
        String s = text.trim();
        boolean negative = s.startsWith("-");
        if (negative || s.startsWith("+")) s = s.substring(1);
        long value;
        if (s.startsWith("0x") || s.startsWith("0X")) value = Long.parseUnsignedLong(s.substring(2), 16);
        else if (s.startsWith("#")) value = Long.parseUnsignedLong(s.substring(1), 16);
        else value = Long.parseLong(s);
        return negative ? -value : value;
    }

    /**
     * Text for a CSV field inside double quotes: each quote doubled, null as empty.
     */
    public static String csvEscape(String text) {
        return text == null ? "" : text.replace("\"", "\"\"");
    }

    /**
     * Placeholder char of the given width, 0 to 255 pixels.
     */
    public static char placeholderChar(int width) {
        return (char) (PLACEHOLDER_BASE + Math.max(0, Math.min(255, width)));
    }

    /**
     * Placeholder chars adding up to width pixels.
     */
    public static String spacer(int width) {
        StringBuilder sb = new StringBuilder(width / 255 + 1);
        for (int left = Math.max(0, width); left > 0; left -= 255)
            sb.append(placeholderChar(Math.min(255, left)));
        return sb.toString();
    }

    /**
     * True for the placeholder chars, which carry no text of their own.
     */
    public static boolean isSkipped(char c) {
        return c >= PLACEHOLDER_BASE && c <= PLACEHOLDER_BASE + 255;
    }

    public static boolean hasText(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    /**
     * Whole minutes of millis, with ":ss" seconds when seconds is true, e.g. 125000 gives "2:05".
     */
    public static String formatTime(long millis, boolean seconds) {
        long total = millis / 1000L;
        if (!seconds) return Long.toString(total / 60L);
        long s = total % 60L;
        return (total / 60L) + (s < 10L ? ":0" : ":") + s;
    }

    /**
     * Puts a translation into the loaded text of its locale, so the client shows it at once; a
     * locale with no loaded text is left as it is.
     */
    public static void addLocaleEntry(SupportedLocale locale, String key, String text) {
        final Translator translator = Translator.Current.current;
        if (translator instanceof CompositeTranslator) {
            final Object bundle = ((CompositeTranslator) translator).localeMap.get(locale);
            if (bundle instanceof BundleProperties) {
                ((BundleProperties) bundle).properties.put(key, text);
            }
        }
    }

    /** The prompt above the products list. */
    public static String getPriceNotice() {
        return markup.Translations.translate("SelectDesiredProductBelowETC[i18n]: Select the desired product below...");
    }

    public static String formatPercent(int percent) {
        return percent + "%";
    }

    /**
     * The placement's text form: its location, a dash and the index as eight hex digits.
     */
    public static String encode(Placement placement) {
        return placement.toString();
    }

    /**
     * Reads the text form written by encode back into a placement.
     */
    public static Placement decode(String text) {
        int dash = text.lastIndexOf('-');
        return new Placement(new TimeUuid(text.substring(0, dash)), (int) Long.parseLong(text.substring(dash + 1), 16));
    }

    /**
     * The grid as CSV text: a header line with the column names, then one line per row with its
     * label and its values.
     */
    public static String toPath(Grid grid) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"\"");
        for (int c = 0; c < grid.cells.size; c++) {
            sb.append(",\"").append(csvEscape(grid.getCell(c).text)).append("\"");
        }
        sb.append("\n");
        for (int r = 0; r < grid.rows.size; r++) {
            Row row = grid.getRow(r);
            sb.append("\"").append(csvEscape(row.label)).append("\"");
            for (int c = 0; c < grid.cells.size; c++) {
                sb.append(",").append(row.getString(c));
            }
            sb.append("\n");
        }
        return sb.toString();
    }
    /**
     * The movie packed into bytes: its bitmap, size, loop values, position and frames, deflated
     * as a whole; decompress reads it back.
     */
    public static byte[] compress(LayeredMovie movie) {
        final byte[] sprite = AbstractBitmap.compress(movie.graphic, null);
        final ChunkedByteBuffer buffer = new ChunkedByteBuffer();
        final DataOutputWriter out = new DataOutputWriter(buffer);
        out.writeInt(sprite.length);
        out.write(sprite);
        out.writeInt(movie.width);
        out.writeInt(movie.height);
        out.writeInt(movie.loopLimit);
        out.writeInt(movie.loopCount);
        out.writeInt(movie.posX);
        out.writeInt(movie.posY);
        out.writeInt(movie.frames.size);
        for (int i = 0; i < movie.frames.size; i++) {
            final Frame frame = movie.getFrame(i);
            out.writeInt(frame.start);
            out.writeInt(frame.length);
            out.writeShort(frame.left);
            out.writeShort(frame.top);
            out.writeShort(frame.width);
            out.writeShort(frame.height);
            out.writeShort(frame.gridX);
            out.writeShort(frame.gridY);
            out.writeShort(frame.gridWidth);
            out.writeShort(frame.gridHeight);
            out.writeInt(frame.color);
            out.writeByte(frame.alpha);
            out.writeByte(frame.flags);
        }
        return QpBuffer.compress(buffer.toByteArray());
    }

    /**
     * Reads a movie written by compress.
     */
    public static LayeredMovie decompress(byte[] data) {
        final BufferReader in = new BufferReader(new ByteArrayReader(QpDecoder.decompress(data)));
        final ByteImage sprite = AbstractBitmap.decompress(in.readBytes(in.readInt()));
        final int width = in.readInt();
        final int height = in.readInt();
        final int loopLimit = in.readInt();
        final int loopCount = in.readInt();
        final int posX = in.readInt();
        final int posY = in.readInt();
        final int count = in.readInt();
        final LayeredMovie movie = new LayeredMovie(width, height, loopLimit, posX, posY, count, sprite);
        movie.loopCount = loopCount;
        for (int i = 0; i < count; i++) {
            final int start = in.readInt();
            final int length = in.readInt();
            final short left = in.readShort();
            final short top = in.readShort();
            final short w = in.readShort();
            final short h = in.readShort();
            final short gridX = in.readShort();
            final short gridY = in.readShort();
            final short gridWidth = in.readShort();
            final short gridHeight = in.readShort();
            final int color = in.readInt();
            final byte alpha = in.readByte();
            final byte flags = in.readByte();
            movie.addFrame(new Frame(start, length, left, top, w, h, gridX, gridY, gridWidth, gridHeight, color, alpha, flags));
        }
        return movie;
    }

    /**
     * Reads a page block as a toon writes it: a version byte, the length, and the deflated page.
     */
    public static ComicPage toComicPage(byte[] block) {
        final BufferReader in = new BufferReader(new ByteArrayReader(block));
        final int version = in.read() & 0xF;
        if (version != 1) {
            throw new UncheckedException(new IoException("Unknown comic page version: " + version));
        }
        return (ComicPage) ComicPage.SERIALIZER.fromBytes(QpDecoder.decompress(in.readBytes(in.readInt())));
    }

    /**
     * Adds the cell's value to its table at the given board position.
     */
    public static void mark(final TileMap board, final Heuristic.Table.Cell cell, final Coordinate position) {
        final Heuristic.Table table = cell.getTable();
        table.values[position.y * table.width + position.x] += cell.value;
    }

    /**
     * The char as a capital letter, for a one-letter button label; for example 'i' gives 'I'.
     */
    public static char transform(final char c) {
        return Character.toUpperCase(c);
    }

    /**
     * Clears the label the dropdown shows.
     */
    public static void clearItems(final Dropdown dropdown) {
        dropdown.setLabel(null);
    }
}
