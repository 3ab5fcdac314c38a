package color;

/**
 * The sixteen basic HTML colour names, with their opaque ARGB values and the translation keys of
 * their display names.
 */
public enum NamedColor {
  BLACK("black", "ColorBlack[i18n]: Black", 0xff000000),
  SILVER("silver", "ColorSilver[i18n]: Silver", 0xffc0c0c0),
  GRAY("gray", "ColorGray[i18n]: Gray", 0xff808080),
  WHITE("white", "ColorWhite[i18n]: White", 0xffffffff),
  MAROON("maroon", "ColorMaroon[i18n]: Maroon", 0xff800000),
  RED("red", "ColorRed[i18n]: Red", 0xffff0000),
  PURPLE("purple", "ColorPurple[i18n]: Purple", 0xff800080),
  FUCHSIA("fuchsia", "ColorFuchsia[i18n]: Fuchsia", 0xffff00ff),
  GREEN("green", "ColorGreen[i18n]: Green", 0xff008000),
  LIME("lime", "ColorLime[i18n]: Lime", 0xff00ff00),
  OLIVE("olive", "ColorOlive[i18n]: Olive", 0xff808000),
  YELLOW("yellow", "ColorYellow[i18n]: Yellow", 0xffffff00),
  NAVY("navy", "ColorNavy[i18n]: Navy", 0xff000080),
  BLUE("blue", "ColorBlue[i18n]: Blue", 0xff0000ff),
  TEAL("teal", "ColorTeal[i18n]: Teal", 0xff008080),
  AQUA("aqua", "ColorAqua[i18n]: Aqua", 0xff00ffff);

  public static final NamedColor[] VALUES = values();

  /** The name as written in styles and markup. */
  public final String code;

  /** Translation key of the display name. */
  public final String label;

  /** The colour as ARGB. */
  public final int value;

  NamedColor(final String code, final String label, final int value) {
    this.code = code;
    this.label = label;
    this.value = value; }

  /**
   * The ARGB value of a colour name (in any case), or of a hexadecimal number with an optional
   * leading '#' or "0x"; a number of six digits or fewer is read as RGB and made opaque. Anything
   * else, null included, throws IllegalArgumentException.
   */
  public static int parseColor(final String token) {
    if (token == null) {
      throw new IllegalArgumentException("No colour given."); }
    for (final NamedColor color : VALUES) {
      if (color.code.equalsIgnoreCase(token)) {
        return color.value; } }
    String digits = token;
    if (digits.startsWith("#")) {
      digits = digits.substring(1); }
    else if (digits.startsWith("0x") || digits.startsWith("0X")) {
      digits = digits.substring(2); }
    if (digits.isEmpty() || digits.length() > 8) {
      throw new IllegalArgumentException("Not a colour: " + token); }
    final int argb = (int) Long.parseLong(digits, 16);
    return digits.length() <= 6 ? 0xff000000 | argb : argb; }

  /**
   * Same as parseColor.
   */
  public static int parse(final String name) {
    return parseColor(name); }
}
