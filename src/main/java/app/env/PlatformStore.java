package app.env;

/** The stores and sign-in platforms the game is offered through and signs players in with. */
public enum PlatformStore {
  STEAM       ("Steam"),
  EPIC_GAMES  ("EpicGames"),
  DISCORD     ("Discord"),
  GOOGLE      ("Google"),
  APPLE       ("Apple"),
  NOBLE_MASTER("NobleMaster");

  public static final PlatformStore[] ALL = values();

  /** The stored form, as the settings file keeps it. */
  public final String key;

  private PlatformStore(String key) {
    this.key = key;
  }

  /** The platform whose key matches, ignoring case; null for null, empty or unknown text. */
  public static PlatformStore parse(String s) {
    if (s != null && !"".equals(s)) {
      for (int i = 0; i < ALL.length; i++) {
        if (s.equalsIgnoreCase(ALL[i].key)) {
          return ALL[i];
        }
      }
    }
    return null;
  }
}
