package app.env;

/**
 * Market (app store) the build is published through. The stored form is the label (MarketCodec),
 * and the launcher picks the store's cashier by ordinal, so the order must stay as it is.
 */
public enum Market {

  APPLE_CONNECT   ("AppleConnect"),
  WINDOWS_STORE   ("WindowsStore"),
  EPIC_GAMES      ("EpicGames"),
  RESERVED_3      ("Reserved3"),
  RESERVED_4      ("Reserved4"),
  RESERVED_5      ("Reserved5"),
  RESERVED_6      ("Reserved6"),
  RESERVED_7      ("Reserved7"),
  RESERVED_8      ("Reserved8"),
  RESERVED_9      ("Reserved9"),
  RESERVED_10     ("Reserved10"),
  RESERVED_11     ("Reserved11"),
  RESERVED_12     ("Reserved12"),
  RESERVED_13     ("Reserved13"),
  RESERVED_14     ("Reserved14"),
  RESERVED_15     ("Reserved15"),
  RESERVED_16     ("Reserved16"),
  RESERVED_17     ("Reserved17"),
  RESERVED_18     ("Reserved18"),
  RESERVED_19     ("Reserved19"),
  RESERVED_20     ("Reserved20"),
  GOOGLE          ("Google");

  public static final MarketCodec codec = new MarketCodec();
  public static final Market[] ALL = values();

  public final String label;

  private Market(String label) {
    this.label = label;
  }

  /** The market whose label matches, ignoring case; null for null, empty or unknown text. */
  public static Market parse(String s) {
    if (s != null && !"".equals(s)) {
      for (int i = 0; i < ALL.length; i++) {
        if (s.equalsIgnoreCase(ALL[i].label)) {
          return ALL[i];
        }
      }
    }
    return null;
  }

  public final String toString() { return label; }

}
