/*
 * Lists known platforms, each with a stable key used by PlatformCodec, a display label returned by
 * toString, and a PlatformType group. detect maps an OS name to a constant by substring tests, and
 * the static helpers derive folder names from the working directory and the registry's AppConfig.
 * getPathFor and getStorePath turn a node type and market into path strings that begin with
 * placeholders such as {LOCAL} or {STORE}, or with a scheme. Combinations that are not supported
 * for this platform's group are logged and return null.
 */
package app.env;

import app.error.UncheckedException;
import app.log2.Log2;
import markup.TextUtils2;
import app.runtime.AppRegistry;
import app.vfs.VfsNode;
import java.io.File;

/** Platform catalog. */
public enum Platform {
  
  /**
   * Keys are what PlatformCodec stores and matches, so renaming one makes stored data holding the
   * old key resolve to null; labels only affect display.
   */
  UNKNOWN           ("Unknown",         "Unknown",           PlatformType.UNKNOWN),
  
  BROWSER           ("Browser",         "Browser",           PlatformType.BROWSER),
  BROWSER_POTENT    ("BrowserPotent",   "Browser [+]",       PlatformType.BROWSER),
    
  DESKTOP_WINDOWS   ("Windows",         "Windows",           PlatformType.DESKTOP),
  DESKTOP_MACOSX    ("MacOSX",          "Mac OS X",          PlatformType.DESKTOP),
  DESKTOP_LINUX     ("Linux",           "Linux",             PlatformType.DESKTOP),
  DESKTOP_UNIX      ("UNIX",            "UNIX",              PlatformType.DESKTOP),
  DESKTOP_SOLARIS   ("Solaris",         "Solaris",           PlatformType.DESKTOP),

  MOVABLE_WINDOWS   ("WinPhone",        "Windows Phone",     PlatformType.MOVABLE),
  MOVABLE_IOS       ("iOS",             "iOS",               PlatformType.MOVABLE),
  MOVABLE_ANDROID   ("Android",         "Android",           PlatformType.MOVABLE),
  MOVABLE_BLACKBERRY("Blackberry",      "Blackberry",        PlatformType.MOVABLE),
    
  CONSOLE_XBOX      ("XBox",            "XBox",              PlatformType.CONSOLE),
  CONSOLE_PLAYSTATION("Playstation",    "Playstation",       PlatformType.CONSOLE),
  CONSOLE_NINTENDO  ("Nintendo",        "Nintendo",          PlatformType.CONSOLE),
  
  CONSOLE_OUYA      ("Ouya",            "Ouya",              PlatformType.CONSOLE);
  
  public final PlatformType type;
  public final String key;
  public final String label;
  
  private Platform(String key, String label, PlatformType type) { 
    this.key = key;
    this.label = label; 
    this.type = type;
  }
  
  public static Platform detect(String name) {
    // just test by name
    final String nameTest = TextUtils2.toLowerString(name);
    // The tests run in this order and the first hit wins, e.g. "Linux" matches nux, "FreeBSD"
    // matches bsd and "SunOS" matches sunos. A name that matches none, such as "Solaris", gives
    // UNKNOWN.
    if (nameTest.contains("win")) return DESKTOP_WINDOWS;
    if (nameTest.contains("mac")) return DESKTOP_MACOSX;
    if (nameTest.contains("nux")) return DESKTOP_LINUX;
    if (nameTest.contains("nix") || nameTest.contains("bsd")) return DESKTOP_UNIX;
    if (nameTest.contains("sunos")) return DESKTOP_SOLARIS;
    
    // unidentified
    return UNKNOWN;
  }
 
  public static final String getAppFolder() {
    // Takes the last segment of the working directory's absolute path after turning backslashes
    // into slashes, e.g. C:\games\myapp gives "myapp".
    String absolutePath = TextUtils2.replaceChar(new File("").getAbsolutePath(), '\\', '/');
    int start = absolutePath.lastIndexOf('/');
    return absolutePath.substring(start + 1);
  }
  
  public static final String getModePath() {
    // Relies on the registry already holding an AppConfig. With folder "myapp", an appMode of
    // "pro" gives "myapp/mode_pro" and no mode gives "myapp/mode".
    AppConfig env = AppRegistry.SystemAccess.getEnvironment();
    if (env.appMode != null) {
      return getAppFolder() + "/mode_" + env.appMode;
    } else {
      return getAppFolder() + "/mode";
    }
  }
  
  public final String getPathFor(VfsNode.NodeType type, Market market, String appName, String appPack) {
    // A null node type yields an empty string rather than null, unlike the unsupported cases
    // below.
    if (type == null) {
      return "";
    }

    switch (type) {
      case LOCAL: {
        return "{LOCAL}/";

      } case ASSET: {
        // this.type is the PlatformType field, because the plain name type here refers to the
        // node-type parameter.
        PlatformType platformType = this.type;
        
        // These checks run in order and the first that applies decides. A non-desktop platform
        // gets null in any of them, and only when none applies is the generic {ASSET}/ at the end
        // returned.
        if (market == Market.WINDOWS_STORE) {
          if (platformType == PlatformType.DESKTOP) {
            return "ms-appx:///data/";
          } else {
            Log2.error("Env.getPathAsset(...) not valid for market: " + market);
            return null;
          }
        } else if (System.getProperty("com.elvovex.lib.prop.jar") != null) {
          if (platformType == PlatformType.DESKTOP) {
            return "{CLASS}/data/";
          } else {
            Log2.error("Env.getPathAsset(...) not valid for environment: " + platformType);
            return null;
          }
        } else if (System.getProperty("com.elvovex.lib.prop.gdn") != null) {
          if (platformType == PlatformType.DESKTOP) {
            return "{STORE}/exec/data/";
          } else {
            Log2.error("Env.getPathAsset(...) not valid for environment: " + platformType);
            return null;
          }
        } else if (AppRegistry.SystemAccess.isIdeMode()) {
          // running from source with IDE
          if (platformType == PlatformType.DESKTOP) {
            // Uses the first three characters of the working folder name, so "myapp" gives
            // "{LOCAL}/../mya_data/"; the folder name needs at least three characters.
            return "{LOCAL}/../" + getAppFolder().substring(0, 3) +"_data/";
          } else {
            Log2.error("Env.getPathAsset(...) not valid for IDE and environment: " + platformType);
            return null;
          }
        } else if (AppRegistry.SystemAccess.isReleaseMode()) {
          // local 
          if (platformType == PlatformType.DESKTOP) {
            return "{ASSET}/";
          } else {
            Log2.error("Env.getPathAsset(...) not valid for local path and environment: " + platformType);
            return null;
          }
        }

        // generic
        return "{ASSET}/";

      } case STORE_BASE: {
        return getStorePath(market, appName, appPack, false);

      } case STORE_TEMP: {
        return getStorePath(market, appName, appPack, true);
        
      } case STORE_CONF: {
        // The config folder sits inside the base store folder, e.g. "{STORE}/" becomes
        // "{STORE}/.inf/".
        return getStorePath(market, appName, appPack, false) + ".inf/";

      } case STORE_HOME: {
        PlatformType platformType = this.type;
        
        // IDE mode is checked before release mode. With folder "myapp" and no appMode, the IDE
        // home is "{LOCAL}/../bin/myapp/mode/ide/home/", and non-desktop platforms get null in
        // either mode.
        if (AppRegistry.SystemAccess.isIdeMode()) {
          // running from source with IDE
          if (platformType == PlatformType.DESKTOP) {
            return "{LOCAL}/../bin/" + getModePath() + "/ide/home/";
          } else {
            Log2.error("Env.getPathShare(...) not valid for IDE and environment: " + platformType);
            return null;
          }
        } else if (AppRegistry.SystemAccess.isReleaseMode()) {
          // local
          if (platformType == PlatformType.DESKTOP) {
            return "{LOCAL}/home/";
          } else {
            Log2.error("Env.getPathShare(...) not valid for local path and environment: " + platformType);
            return null;
          }
        }
        
        // generic
        return "{SHARE}/";
      }
    }

    throw new UncheckedException("Type not implemented: " + type);
  }
    
  public final String getStorePath(Market market, String appName, String appPack, boolean temp) {
    // Only APPLE_CONNECT and WINDOWS_STORE have their own rules; a null or any other market falls
    // through to the generic rules below. Every branch of both cases returns, so neither case runs
    // into the next.
    if (market != null) {
      switch (market) {
        case APPLE_CONNECT: {
          if (AppRegistry.SystemAccess.isIdeMode()) {
            Log2.error("Env.getPathStore(...) not valid for market: " + market);
            return null;
          } else if (AppRegistry.SystemAccess.isReleaseMode()) {
            Log2.error("Env.getPathStore(...) not valid for market: " + market);
            return null;
          } else {
            // The ordinal comparison picks out DESKTOP_MACOSX alone. For example, appPack
            // "com.mega.blabla" and appName "Blabla" give
            // "Library/Containers/com.mega.blabla/Data/Library/Application Support/Blabla/", with
            // "tmp/" appended when temp is set.
            if (ordinal() == Platform.DESKTOP_MACOSX.ordinal()) {
              // running in the Mac OS X sand box
              String folderName = AppConfig.sanitizeName(appName);
              return "Library/Containers/" + appPack + "/Data/Library/Application Support/" + folderName + "/" + (temp ? "tmp/" : "");
            } else {
              return temp ? "{CACHE}/" : "{STORE}/";
            }
          }
        }
        case WINDOWS_STORE: {
          if (AppRegistry.SystemAccess.isIdeMode()) {
            Log2.error("Env.getPathStore(...) not valid for market: " + market);
            return null;
          } else if (AppRegistry.SystemAccess.isReleaseMode()) {
            Log2.error("Env.getPathStore(...) not valid for market: " + market);
            return null;
          } else {
            return "ms-appdata:///" + (temp ? "temp/" : "local/");
          }
        }
      }
    }
    
    // Here type is the PlatformType field, since no parameter shadows it. In IDE mode a desktop
    // platform gets "{LOCAL}/../bin/<mode path>/ide/" followed by temp/ or user/.
    if (AppRegistry.SystemAccess.isIdeMode()) {
      // running from source with IDE
      if (type == PlatformType.DESKTOP) {
        return "{LOCAL}/../bin/" + getModePath() + "/ide/" + (temp ? "temp/" : "user/");
      } else {
        Log2.error("Env.getPathStore(...) not valid for IDE and environment: " + type);
        return null;
      }
    } else if (AppRegistry.SystemAccess.isReleaseMode()) {
      // local
      if (type == PlatformType.DESKTOP) {
        return "{LOCAL}/" + (temp ? "temp/" : "user/");
      } else {
        Log2.error("Env.getPathStore(...) not valid for local path and environment: " + type);
        return null;
      }
    } else {
      // Outside IDE and release mode, this system property, when set, puts the temp and user
      // folders under {STORE}; otherwise temp maps to {CACHE}/ and the base folder maps to
      // {STORE}/.
      if (System.getProperty("com.elvovex.lib.prop.gdn.v2") != null) {
        return "{STORE}/" + (temp ? "temp/" : "user/");
      } else {
        return temp ? "{CACHE}/" : "{STORE}/";
      }
    }
  }
  
  public static final PlatformCodec codec = new PlatformCodec();
  public static final Platform[] all = values();
  
  public final String toString() { return label; }
  
}
