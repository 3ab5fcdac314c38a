/*
 * Holds the app's build and deployment settings as final fields, plus the mutable restricted
 * switch, and derives a display name and a data path from them. The constructor only reports a
 * malformed appPath and keeps it. AppConfigCodec, shared through codec, writes all ten final
 * fields but not restricted, so a config that is read back has restricted false.
 */
package app.env;

import app.log2.Log2;
import markup.TextUtils2;
import app.time.Session;
import app.version.SimpleVersion;

/** Basic configuration of the app. */
public final class AppConfig {
    
  /** App specs. */
  public final SimpleVersion build;
  public final Session buildTime;
  public final boolean devel;
  public final String stage;
  
  /** e.g. "Blabla" */
  public final String appName;
  
  /** e.g. "com.mega.blabla" */
  public final String appPack;
  
  /** e.g. "pro,alpha,..." */
  public final String appMode;
  
  /** e.g. "http://www.example.com" */
  public final String appPath;
 
  /** Market (app store) */
  public final Market market;
  
  /** Market mode. */
  public final Edition marketMode;

  /** Whether links to outside pages (homepage, forums, game websites) are withheld; off unless set. */
  public boolean restricted;
  
  public AppConfig(SimpleVersion build, Session buildTime, boolean devel, String stage, String appName, String appPack, String appMode, String appPath, Market market, Edition marketMode) {
    // A null, non-http or slash-terminated appPath is only reported through Log2.error, and the
    // value is still stored below.
    if (appPath == null || !appPath.startsWith("http") || appPath.endsWith("/")) Log2.error("Configuration appPath needs to start with 'http...' and not have a '/' at the end (was \"" + appPath +  "\").");
   
    this.build = build;
    this.buildTime = buildTime;
    this.devel = devel;
    this.stage = stage;
    this.appName = appName;
    this.appPack = appPack;
    this.appPath = appPath;
    this.appMode = appMode;
    this.market = market;
    this.marketMode = marketMode;
  }
  
  /**
   * Removes any tricky characters from the appName/appMode so it can be easily
   * used as a directory name in the file system.
   */
  public static String sanitizeName(String name) {
    // Null becomes "Unnamed". The ": " is turned into " - " before filtering so the separator
    // survives, and every character other than an ASCII letter, digit, space or hyphen is dropped,
    // e.g. "Foo: Bar!" gives "Foo - Bar".
    name = name == null ? "Unnamed" : name;
    name = TextUtils2.replaceAll(name, ": ", " - ");
    String allowed = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 -";
    StringBuilder ret = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      final char c = name.charAt(i);
      if (allowed.indexOf(c) >= 0) {
        ret.append(c);
      } else {
        ret.append("");
      }
    }
    return ret.toString();
  }
  
  public final String getDisplayName() {
    // Falls back from appMode to the last dot-separated part of appPack, e.g. "com.mega.blabla"
    // gives "blabla". A pack without dots is returned whole, since lastIndexOf yields -1.
    if (appMode != null) {
      return appMode;
    }
    if (appPack != null) {
      return appPack.substring(appPack.lastIndexOf('.', appPack.length() - 1) + 1);
    }
    return null;
  }
  
  public final String getDataPath() {
    // appMode needs at least three characters here. For "alpha" the suffix is "_alp", and it is
    // used in both the user directory and the data directory under appPath.
    final String suffix = (appMode == null) ? "" : "_" + appMode.substring(0, 3);
    return appPath + "/getdown/user" + suffix + "/data/user" + suffix;
  }
  
  public final Market getMarket() {
    return market;
  }
  
  public static final AppConfigCodec codec = new AppConfigCodec();
  
  @Override
  public final String toString() {
    return "Build: " + build + ", Build Time: " + buildTime + ", Devel: " + devel
    + ", Stage: " + stage + "\nApp Name: " + appName + ", App Pack: " + appPack
    + ", App Mode: " + appMode + ", App Path: " + appPath + "\nMarket: " + market + ", Market Mode: " + marketMode;
  }
  
}
