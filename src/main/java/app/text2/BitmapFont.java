/*
 * Builds a BitmapFont from BMFont font descriptions in either the line-based text form (starting
 * with "info") or JSON (starting with '{'). Each glyph goes into a two-level table indexed by its
 * UTF-16 code unit, and each kerning amount is stored in the first glyph of its pair. After either
 * parser runs, parse adds 256 placeholder glyphs, fills in baseline, cap height and x height where
 * the file gave none, and scans every code unit for topOffset and maxAdvance. Kerning lines can
 * only be attached after all char lines are read, because each amount is stored in an existing
 * glyph.
 */
package app.text2;

import app.account.ArrayUtil;
import app.error.IoException;
import app.error.SerializableException;
import app.error.SimpleException;
import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.tree2.LineReader;
import app.geometry.Insets;
import json.JsonArray;
import json.JsonObject;
import json.JsonParser;
import markup.TextUtils2;
import markup.Translations;

public final class BitmapFont {
  /**
   * Rendering modes a font can declare; code is the single character matched against the "genre"
   * value, and sdfBased is true only for the three distance-field variants.
   */
  public static enum Smoothing {
    SMOOTH('S', "Smooth", false),
    SMOOTH_SDF('D', "Smooth/SDF", true),
    SMOOTH_SDF_DENSE('C', "Smooth/CSDF", true),
    SMOOTH_SDF_MULTI('M', "Smooth/MSDF", true),
    PIXELY('P', "Pixely", false);

    /**
     * Cached once because values() returns a new array on each call, and the genre lookups in
     * parse scan this array.
     */
    public static final Smoothing[] ALL = Smoothing.values();

    public final char code;
    public final String label;
    public final boolean sdfBased;

    private Smoothing(final char code, final String label, final boolean sdfBased) {
      this.code = code;
      this.label = label;
      this.sdfBased = sdfBased;
    }

    @Override
    public final String toString() {
      // Shows the label translated for the default locale rather than the constant name.
      return Translations.translateWith(SupportedLocale.getDefault(), this.label);
    }
  }

  /** Array of BMF character definitions (one page = 512 possible defs) */
  public final CharByteMap[][] glyphs = new CharByteMap[129][];
  /** Font smoothing mode */
  public Smoothing smoothing;
  /** Font size from the info part */
  public int size;
  /** Height of character boxes in pixels */
  public int lineHeight;
  /** Font baseline */
  public int baseline;
  /** Smallest distance from the baseline to the bottom edge of any visible glyph (never positive) */
  public int topOffset;
  /** Size of the largest single-character advance */
  public int maxAdvance;
  /** Height of uppercase letters, excluding the vertical padding */
  public int capHeight;
  /** Height of lowercase letters, excluding the vertical padding */
  public int xHeight;
  /** Padding on each side in pixels */
  public Insets padding;

  /** Parses fonts in the BMFont text or JSON format */
  public static BitmapFont parse(final String contents) throws SerializableException, IoException, SimpleException {
    BitmapFont font;
    // Anything starting with "info" is parsed as BMFont text; otherwise the first character must
    // be '{'. An empty string fails here with StringIndexOutOfBoundsException from charAt(0).
    if (contents.startsWith("info")) {
      /* BMFont text format, example:
        info face="Consolas_0" size=32 bold=0 italic=0 charset="Latin-1" unicode=0 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=0,0 outline=0
        common lineHeight=56 base=36 scaleW=512 scaleH=512 pages=1 packed=0 alphaChnl=0 redChnl=0 greenChnl=0 blueChnl=0
        page id=0 file="Consolas_0.png"
        chars count=190
        char id=65    x=476   y=0     width=18    height=35    xoffset=-3    yoffset=12    xadvance=14     page=0  channel=15
        ...
        kernings count=0 */
      font = new BitmapFont();
      final LineReader reader = new LineReader(contents);
      String line = reader.nextLine();
      if (line == null || !line.startsWith("info"))
        throw new UncheckedException("Invalid font - no \"info\" part.");
      // The info line is kept because charHeightCap, charHeightX, genre, type, smooth and aa are
      // read from it after `line` has moved on.
      final String infoLine = line;
      String field;
      int aux = line.indexOf("face=");
      if (aux < 0)
        throw new UncheckedException("Invalid font - no \"face=\".");
      // Skips the five characters of face= plus the opening quote and stops at the closing quote.
      field = line.substring(aux + 6, line.indexOf('"', aux + 6));
      final String fontName = field;
      aux = line.indexOf("size=");
      if (aux < 0)
        throw new UncheckedException("Invalid font - no \"size=\".");
      // The size value runs up to the next space.
      field = line.substring(aux + 5, line.indexOf(' ', aux + 5));
      final int fontSize = Integer.parseInt(field);
      font.size = fontSize;
      aux = line.indexOf("padding=");
      // Limit 4 leaves any extra commas inside the fourth piece, so only a value with at least
      // four comma-separated parts passes the length check.
      String[] words = line.substring(aux + 8, line.indexOf(' ', aux + 8)).split(",", 4);
      if (words.length != 4)
        throw new UncheckedException("Invalid padding.");
      font.padding = Insets.of(
        Integer.parseInt(words[3]),
        Integer.parseInt(words[1]),
        Integer.parseInt(words[0]),
        Integer.parseInt(words[2])
      );
      line = reader.nextLine();
      words = line != null? TextUtils2.splitWhitespace(line): null;
      // The common line must have at least four whitespace-separated words, with lineHeight= as
      // the second and, if present, base= as the third.
      if (words == null || words.length < 4 || !"common".equals(words[0]))
        throw new UncheckedException("Invalid font - no \"common\" part or too short.");
      if (!words[1].startsWith("lineHeight="))
        throw new UncheckedException("Invalid font - no \"lineHeight=\".");
      // 11 is the length of "lineHeight=", so "lineHeight=56" yields 56.
      font.lineHeight = Integer.parseInt(words[1].substring(11));
      if (words[2].startsWith("base=")) {
        font.baseline = Integer.parseInt(words[2].substring(5));
      } else {
        Log2.warn("No font baseline defined.");
        // Integer.MIN_VALUE marks the baseline as unknown so the estimate after parsing replaces
        // it.
        font.baseline = Integer.MIN_VALUE;
      }
      aux = infoLine.indexOf("charHeightCap=");
      if (aux >= 0) {
        // 14 is the length of "charHeightCap="; without the key the MIN_VALUE marker triggers the
        // later estimate.
        font.capHeight = Integer.parseInt(infoLine.substring(aux + 14, TextUtils2.indexOfCharOrEnd(infoLine, ' ', aux)));
      } else {
        font.capHeight = Integer.MIN_VALUE;
      }
      aux = infoLine.indexOf("charHeightX=");
      if (aux >= 0) {
        // 12 is the length of "charHeightX=".
        font.xHeight = Integer.parseInt(infoLine.substring(aux + 12, TextUtils2.indexOfCharOrEnd(infoLine, ' ', aux)));
      } else {
        font.xHeight = Integer.MIN_VALUE;
      }
      // Reused for every char and kerning line; splitNumbers writes only the even slots 2, 4, 6,
      // and so on.
      final int[] numbers = new int[32];
      while (true) {
        line = reader.nextLine();
        // Lines such as page and chars count are skipped by the check below, and the kernings
        // header line is consumed here, so the next loop starts at the first kerning entry.
        if (line == null || line.startsWith("kernings "))
          break;
        if (line.startsWith("char ")) {
          final CharByteMap glyph = new CharByteMap();
          // For "char id=65 x=476 y=0 width=18 ..." this yields numbers[2]=65, numbers[4]=476,
          // numbers[6]=0, numbers[8]=18, and so on, one even slot per value in line order.
          BitmapFont.splitNumbers(line, numbers);
          int i = numbers[2];
          // Ids above 65535 are dropped because the table is indexed by a 16-bit code unit.
          if (i <= 65535) {
            // Each page holds 512 code units, so U+20AC (8364) goes to page 16, slot 172.
            final int j1 = i >> 9;
            if (font.glyphs[j1] == null) font.glyphs[j1] = new CharByteMap[512];
            font.glyphs[j1][i & 511] = glyph;
            // Stores x, y, width, height, xoffset, yoffset and xadvance, in that order, into
            // right, bottom, left, top, mode, kind and padding.
            glyph.right = (short) numbers[4];
            glyph.bottom = (short) numbers[6];
            glyph.left = (short) numbers[8];
            glyph.top = (short) numbers[10];
            glyph.mode = (byte) numbers[12];
            glyph.kind = (byte) numbers[14];
            glyph.padding = (short) numbers[16];
          }
        }
      }
      while (true) {
        line = reader.nextLine();
        // Stops at the first line that is not a kerning entry.
        if (line == null || !line.startsWith("kerning "))
          break;
        BitmapFont.splitNumbers(line, numbers);
        final int leftCodeUnit = numbers[2];
        final int rightCodeUnit = numbers[4];
        // Both code units must fit in a char; pairs whose first glyph was never defined are
        // dropped below.
        if (leftCodeUnit >= 0 && leftCodeUnit <= 65535 && rightCodeUnit >= 0 && rightCodeUnit <= 65535) {
          final CharByteMap glyph = font.getGlyph((char) leftCodeUnit);
          if (glyph != null) {
            glyph.setValue(rightCodeUnit, numbers[6]);
          }
        }
      }
      aux = infoLine.indexOf("genre=");
      if (aux >= 0) {
        // Only the single character after "genre=" is compared with the Smoothing codes; if none
        // matches, smoothing stays null.
        final char genreCode = infoLine.charAt(aux + 6);
        Smoothing smoothing = null;
        for (int i = 0; i < Smoothing.ALL.length; i++) {
          final Smoothing s = Smoothing.ALL[i];
          if (genreCode == s.code) {
            smoothing = s;
            break;
          }
        }
        font.smoothing = smoothing;
      } else if (infoLine.contains("type=")) {
        aux = infoLine.indexOf("type=");
        // Skips type=" and reads up to the next quote, so type="msdf" selects multi-channel SDF,
        // "sdf" plain SDF and anything else plain smooth.
        String fieldValue = infoLine.substring(aux + 6, infoLine.indexOf("\"", aux + 6 + 1));
        if ("msdf".equalsIgnoreCase(fieldValue)) {
          font.smoothing = Smoothing.SMOOTH_SDF_MULTI;
        } else if ("sdf".equalsIgnoreCase(fieldValue)) {
          font.smoothing = Smoothing.SMOOTH_SDF;
        } else {
          font.smoothing = Smoothing.SMOOTH;
        }
      } else if (font.padding.left >= 2) {
        font.smoothing = Smoothing.SMOOTH_SDF;  // SDF by heuristic
      } else if (infoLine.contains("smooth=")) {
        aux = infoLine.indexOf("smooth=");
        // Reads exactly one digit after "smooth="; 0 means pixel-style rendering.
        font.smoothing = Integer.parseInt(infoLine.substring(aux + 7, aux + 8)) == 0? BitmapFont.Smoothing.PIXELY: BitmapFont.Smoothing.SMOOTH;
      } else if (infoLine.contains("aa=")) {
        aux = infoLine.indexOf("aa=");
        // Same single-digit rule for aa= when smooth= is absent.
        font.smoothing = Integer.parseInt(infoLine.substring(aux + 3, aux + 4)) == 0? BitmapFont.Smoothing.PIXELY: BitmapFont.Smoothing.SMOOTH;
      } else {
        font.smoothing = BitmapFont.Smoothing.SMOOTH;
      }
    } else if (contents.charAt(0) == '{') {
      /* JSON format, example:
        {
          "pages"      : ["test.png"],
          "info"       : {
            "face"     : "Consolas",
            "size"     : 32,
            "bold"     : 0,
            "italic"   : 0,
            "charset"  : "Ascii",
            "unicode"  : 0,
            "stretchH" : 100,
            "padding"  : [0, 0, 0, 0],
            "spacing"  : [0, 0],
            "outline"  : 0
          },
          "common"     : {
            "lineHeight" : 56,
            "base"       : 36,
            "pages"      : 1
          },
          "chars"      : [{
            "id"       : 65,
            "index"    : 65,
            "char"     : "A",
            "width"    : 18,
            "height"   : 35,
            "xoffset"  : -3,
            "yoffset"  : 12,
            "xadvance" : 14,
            "x"        : 476,
            "y"        : 0,
            "page"     : 0
          }, {
            ...
          }],
          "kernings"   : [{
            "first"    : 65,
            "second"   : 86,
            "amount"   : -1
          }, {
            ...
          }]
        } */
      font = new BitmapFont();
      // The JSON branch fills the same fields from the same keys, with the same field mapping and
      // smoothing priority as the text branch.
      final JsonObject jsonFont = JsonParser.parse(contents).asObject();
      String temp;
      final JsonObject info = jsonFont.get("info").asObject();
      final String fontName = info.get("face").asString();
      final int fontSize = info.get("size").asInt();
      font.size = fontSize;
      final JsonArray padding = info.get("padding").asArray();
      // The padding array uses the same element order as the text padding= value.
      font.padding = Insets.of(
        padding.get(3).asInt(),
        padding.get(1).asInt(),
        padding.get(0).asInt(),
        padding.get(2).asInt()
      );
      final JsonObject common = jsonFont.get("common").asObject();
      font.lineHeight = common.get("lineHeight").asInt();
      // Checks the raw map first so a missing base is logged instead of failing inside get.
      if (common.values.containsKey("base")) {
        font.baseline = common.get("base").asInt();
      } else {
        Log2.warn("No font baseline defined.");
        font.baseline = Integer.MIN_VALUE;
      }
      // JSON has no cap or x height keys, so both are always estimated after parsing.
      font.capHeight = Integer.MIN_VALUE;
      font.xHeight = Integer.MIN_VALUE;
      final JsonArray chars = jsonFont.get("chars").asArray();
      for (int i = 0; i < chars.items.size; i++) {
        final JsonObject chr = chars.get(i).asObject();
        final int charCode = chr.get("id").asInt();
        // Same 16-bit limit and 512-entry paging as the text parser.
        if (charCode <= 65535) {
          final CharByteMap glyph = new CharByteMap();
          final int j;
          if (font.glyphs[j = charCode >> 9] == null) font.glyphs[j] = new CharByteMap[512];
          font.glyphs[j][charCode & 511] = glyph;
          glyph.right = chr.get("x").asShort();
          glyph.bottom = chr.get("y").asShort();
          glyph.left = chr.get("width").asShort();
          glyph.top = chr.get("height").asShort();
          glyph.mode = chr.get("xoffset").asByte();
          glyph.kind = chr.get("yoffset").asByte();
          glyph.padding = chr.get("xadvance").asShort();
        }
      }
      final JsonArray kernings = jsonFont.get("kernings").asArray();
      for (int i = 0; i < kernings.items.size; i++) {
        final JsonObject kerning = kernings.get(i).asObject();
        final int leftCodeUnit = kerning.get("first").asInt();
        final int rightCodeUnit = kerning.get("second").asInt();
        if (leftCodeUnit >= 0 && leftCodeUnit <= 65535 && rightCodeUnit >= 0 && rightCodeUnit <= 65535) {
          final CharByteMap glyph = font.getGlyph((char) leftCodeUnit);
          if (glyph != null) {
            // The amount is narrowed to a byte before it is stored in the first glyph of the pair.
            glyph.setValue(rightCodeUnit, kerning.get("amount").asByte());
          }
        }
      }
      // Priority matches the text format: genre, then distanceField.fieldType, then the padding
      // heuristic, then smooth, then aa, then plain smooth.
      if (info.values.containsKey("genre")) {
        final char genreCode = info.get("genre").asChar();
        Smoothing smoothing = null;
        for (int i = 0; i < Smoothing.ALL.length; i++) {
          final Smoothing s = Smoothing.ALL[i];
          if (genreCode == s.code) {
            smoothing = s;
            break;
          }
        }
        font.smoothing = smoothing;
      } else if (jsonFont.values.containsKey("distanceField")) {
        temp = jsonFont.get("distanceField").asObject().get("fieldType").asString();
        if ("msdf".equalsIgnoreCase(temp)) {
          font.smoothing = BitmapFont.Smoothing.SMOOTH_SDF_MULTI;
        } else if ("sdf".equalsIgnoreCase(temp)) {
          font.smoothing = BitmapFont.Smoothing.SMOOTH_SDF;
        } else {
          font.smoothing = BitmapFont.Smoothing.SMOOTH;
        }
      } else if (font.padding.left >= 2) {
        font.smoothing = BitmapFont.Smoothing.SMOOTH_SDF;  // SDF by heuristic
      } else if (info.values.containsKey("smooth")) {
        font.smoothing = info.get("smooth").asInt() == 0? BitmapFont.Smoothing.PIXELY: BitmapFont.Smoothing.SMOOTH;
      } else if (info.values.containsKey("aa")) {
        font.smoothing = info.get("aa").asInt() == 0? BitmapFont.Smoothing.PIXELY: BitmapFont.Smoothing.SMOOTH;
      } else {
        font.smoothing = BitmapFont.Smoothing.SMOOTH;
      }
    } else throw new SimpleException("Unknown font format (cannot parse).");
    // Looked up once; if the font has no space glyph, the placeholders get zero bounds.
    final CharByteMap spaceGlyph = font.getGlyph(' ');
    /* Register 256 placeholder glyphs with the space glyph's bounds and an advance equal to their index */
    for (int i = 0, j = 0, c; i <= 255; i++) {
      final CharByteMap glyph = new CharByteMap();
      // A placeholder replaces any glyph already stored at the code unit returned by
      // ArrayUtil.placeholderChar.
      if (font.glyphs[j = (c = ArrayUtil.placeholderChar(i)) >> 9] == null) font.glyphs[j] = new CharByteMap[512];
      font.glyphs[c >> 9][c & 511] = glyph;
      glyph.right = spaceGlyph != null? spaceGlyph.right: (short) 0;
      glyph.bottom = spaceGlyph != null? spaceGlyph.bottom: (short) 0;
      glyph.left = spaceGlyph != null? spaceGlyph.left: (short) 0;
      glyph.top = spaceGlyph != null? spaceGlyph.top: (short) 0;
      glyph.mode = 0;
      glyph.kind = 0;
      // The advance equals the index, so placeholder 40 advances 40 pixels.
      glyph.padding = (short) i;
    }
    /* Inject an estimated baseline if it wasn't defined in the beginning */
    final int bottomPadding = font.padding.bottom;
    // The first of M, N, 7, 5, 1, 0 present sets baseline = kind - bottom padding + top; with kind
    // 12, top 35 and bottom padding 0 that is 47. If none exists, the marker value stays.
    if (font.baseline == Integer.MIN_VALUE) {
      for (int i = 0; i < 6; i++) {
        final CharByteMap glyph = font.getGlyph("MN7510".charAt(i));
        if (glyph != null) {
          font.baseline = glyph.kind - bottomPadding + glyph.top;
          break;
        }
      }
    }
    // Top and bottom padding are subtracted from glyph heights below, so a glyph with top 35 and
    // padding 2+2 gives a height of 31.
    final int verticalPadding = font.padding.top + font.padding.bottom;
    /* Inject an estimated cap height if it wasn't defined in the beginning */
    if (font.capHeight == Integer.MIN_VALUE) {
      // Starts at 0 so a font with none of the listed uppercase letters or digits gets a cap
      // height of 0 rather than the marker.
      font.capHeight = 0;
      for (int i = 0; i < 29; i++) {
        final CharByteMap glyph = font.getGlyph("MNBDCEFKAGHIJLOPQRSTUVWXYZ710".charAt(i));
        if (glyph != null) {
          font.capHeight = glyph.top - verticalPadding;
          break;
        }
      }
    }
    /* Inject an estimated x height if it wasn't defined in the beginning */
    if (font.xHeight == Integer.MIN_VALUE) {
      for (int i = 0; i < 13; i++) {
        final CharByteMap glyph = font.getGlyph("xeaonsrcumvwz".charAt(i));
        if (glyph != null) {
          font.xHeight = glyph.top - verticalPadding;
          break;
        }
      }
      // With no listed lowercase glyph, the x height falls back to the cap height.
      if (font.xHeight == Integer.MIN_VALUE)
        font.xHeight = font.capHeight;
    }
    /* Calculate the smallest distance between the baseline and the bottom
      edge of any visible glyph, and the largest advance */
    font.topOffset = 0;
    font.maxAdvance = 0;
    // Walks every 16-bit code unit not excluded by ArrayUtil.isSkipped, including placeholder
    // glyphs.
    for (int i = 0; i <= 65535; i++) {
      final char c = (char) i;
      if (ArrayUtil.isSkipped(c)) continue;
      final CharByteMap glyph = font.getGlyph(c);
      if (glyph != null) {
        /* topOffset */
        if (glyph.left > 0 && glyph.top > 0) {
          // Only glyphs with positive left and top count. With baseline 47, kind 10, top 40 and
          // bottom padding 0, test is -3; since topOffset starts at 0 it can never become
          // positive.
          final int test = font.baseline - (glyph.kind + glyph.top - bottomPadding);
          if (font.topOffset > test)
            font.topOffset = test;
        }
        /* maxAdvance */
        if (glyph.padding > font.maxAdvance)
          font.maxAdvance = glyph.padding;
      }
    }
    return font;
  }

  /** Splits the string where whitespace or '=' occurs and parses every value that follows a key */
  public static void splitNumbers(final String line, final int[] out) {
    // Tokens are split at space, tab or '=', and runs of separators produce no empty tokens. Token
    // 0 is the line keyword, odd tokens are keys and even tokens are values, so values land in
    // out[2], out[4], and so on.
    final int n = line.length();
    char ch;
    int i, j = 0, numberStart = 0;
    for (i = 0; i < n; i++) {
      ch = line.charAt(i);
      if (ch == ' ' || ch == '\t' || ch == '=') {
        if (i > numberStart) {
          // Only even token positions after the first are parsed; keys just advance the counter.
          if (j > 0 && (j & 1) == 0) {
            out[j] = BitmapFont.parseIntRange(numberStart, i, line);
            j++;
          } else {
            j++;
          }
        }
        numberStart = i + 1;
      }
    }
    i = line.length();
    // The final token has no trailing separator, so it is handled after the loop; this is how a
    // kerning amount at line end reaches out[6].
    if (i > numberStart && j > 0 && (j & 1) == 0) {
      /* Save the last number */
      out[j] = BitmapFont.parseIntRange(numberStart, line.length(), line);
    }
  }

  /**
   * Parses digits in [start, end) as a decimal int; a '-' anywhere makes the result negative, so
   * "-3" gives -3. An empty range gives 0, and any other character throws UncheckedException.
   */
  public static int parseIntRange(final int start, final int end, final String source) {
    int out = 0;
    char ch;
    boolean isNegative = false;
    for (int i = start; i < end; i++) {
      ch = source.charAt(i);
      /* Allow for negative numbers */
      if (ch == '-') {
        isNegative = true;
      } else if (ch >= '0' && ch <= '9') {
        // Shifts the previous digits one decimal place left, so "476" builds 4, 47, 476.
        out = (ch - '0') + out * 10;
      } else throw new UncheckedException(
        "Illegal character during parsing: " + ch + " (" + source + ")"
      );
    }
    if (isNegative)
      out = -out;
    return out;
  }

  /** Returns the CharByteMap for the given Unicode code unit. */
  public final CharByteMap getGlyph(final char codeUnit) {
    // Returns null when the 512-entry page for the code unit was never allocated or the slot is
    // empty.
    final CharByteMap[] cluster = this.glyphs[codeUnit >> 9];
    return cluster != null? cluster[codeUnit & 511]: null;
  }

  /** Returns the CharByteMap stored above the 16-bit range for the given code unit if present,
    * otherwise the regular one. */
  public final CharByteMap getGlyphOrFallback(final char codeUnit) {
    // 65536 + codeUnit lands on page 128 + codeUnit/512, which exists only for code units 0 to
    // 511. In that range the slot equals the code unit, so 'A' (65) is looked up at page 128, slot
    // 65.
    final int high = (65536+ codeUnit) >> 9;
    if (high < this.glyphs.length
      && this.glyphs[high] != null
      && this.glyphs[high][(65536+ codeUnit) & 511] != null
    ) {
      return this.glyphs[high][(65536+ codeUnit) & 511];
    } else {
      return this.getGlyph(codeUnit);
    }
  }

  /** Gives all digit glyphs the same advance (namely: the maximum advance of all
    * the digit glyphs), adjusting their x offsets accordingly. */
  public final void equalizeDigitWidths() {
    // Starts at 0, so missing digits never lower the common advance.
    short maxAdvance = 0;
    CharByteMap glyph;
    for (int i = 0; i < 10; i++) {
      glyph = this.getGlyph("0123456789".charAt(i));
      if (glyph != null && glyph.padding > maxAdvance)
        maxAdvance = glyph.padding;
    }
    for (int i = 0; i < 10; i++) {
      glyph = this.getGlyph("0123456789".charAt(i));
      if (glyph != null) {
        // The offset is recomputed before padding is overwritten, so centerOffset receives both
        // the shared advance and the glyph's own previous advance.
        glyph.mode = (byte) androidx.activity.result.ScreenHelpers.centerOffset(maxAdvance, glyph.padding, 2, glyph.mode);
        glyph.padding = maxAdvance;
        glyph.pages = null;
      }
    }
  }
}
