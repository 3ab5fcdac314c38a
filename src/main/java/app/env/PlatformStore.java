package app.env;

/** The stores and sign-in platforms the game is offered through and signs players in with. */
public enum PlatformStore {
  STEAM,
  EPIC_GAMES,
  DISCORD,
  GOOGLE,
  APPLE,
  NOBLE_MASTER;

  public static final PlatformStore[] ALL = values();

  /** The stored form, as the settings file keeps it: the constant's name. */
  public final String key = name();

  /**
   * Whether the game's DLC packs are sold through this platform's own store. A guess, since no table
   * gives it: the desktop stores.
   */
  public final boolean supported = "STEAM".equals(name()) || "EPIC_GAMES".equals(name()) || "DISCORD".equals(name());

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
