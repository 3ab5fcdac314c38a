package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.env.AppConfig;
import app.env.Edition;
import app.env.Market;
import app.env.Platform;
import app.env.PlatformType;
import app.env.ProductInfo;
import app.files.BasePlatformInfo;
import app.files.PlatformHandle;
import app.locale.SupportedLocale;
import app.platform.PlatformFacade;
import app.runtime.AppRegistry;
import app.time.Session;
import app.version.SimpleVersion;

import java.util.Locale;

/**
 * What the Android device tells about itself: its id, locale and emulator signs, and whether the
 * game's activity is visible (kept for the daemon, which polls it); as the platform handle, what the
 * device can afford.
 */
public abstract class DeviceInfo extends BasePlatformInfo implements PlatformHandle, ProductInfo, settings.Settings {

    public DeviceInfo(final String[] arguments, final Platform platform) {
        super(arguments, platform);
    }

    /** True on a desktop, or on a device with at least four processors and 512 MiB of heap. */
    public boolean isHighEnd() {
        return isDesktop() || (getProcessors() >= 4 && getMaxMemory() >= (512L << 20));
    }

    /** True where 60 frames a second are aimed at rather than 30. */
    public boolean supportsHighFps() {
        return isHighEnd();
    }

    /** Ambient sound is on by default on a desktop only. */
    public boolean isAmbientSoundDefault() {
        return isDesktop();
    }

    /** The map's display extras (tile relations, overview map, popup info, settlement names) are on by default on a desktop only. */
    public boolean isDisplayDefault() {
        return isDesktop();
    }

    @Override
    public boolean isHighDetail() {
        return isHighEnd();
    }

    @Override
    public boolean isStrict() {
        return isHighEnd();
    }

    @Override
    public boolean isHighDensity() {
        return isHighEnd();
    }

    /** Only a desktop skips the start delay. */
    @Override
    public boolean skipsDelay() {
        return isDesktop();
    }

    /** A browser takes the server's download chunks as they are. */
    @Override
    public boolean isLimited() {
        return platform.type == PlatformType.BROWSER;
    }

    public final boolean isDesktop() {
        return platform.type == PlatformType.DESKTOP;
    }

    /** The game draws its own onscreen keyboard on every platform. */
    @Override
    public boolean isOnscreenKeyboardAvailable() {
        return true;
    }

    /** The system's onscreen keyboard exists on devices, not on a desktop. */
    @Override
    public boolean isSystemKeyboardAvailable() {
        return !isDesktop();
    }

    @Override
    public String getAppName() {
        return AppRegistry.SystemAccess.getEnvironment().appName;
    }

    @Override
    public long getCreatedAt() {
        return AppRegistry.SystemAccess.getEnvironment().buildTime.millis;
    }

    @Override
    public String getStage() {
        return AppRegistry.SystemAccess.getEnvironment().stage;
    }

    @Override
    public String getLocale() {
        return String.valueOf(getLanguage());
    }

    @Override
    public String getPackage() {
        return AppRegistry.SystemAccess.getEnvironment().appPack;
    }

    @Override
    public String getMode() {
        return AppRegistry.SystemAccess.getEnvironment().appMode;
    }

    @Override
    public SupportedLocale getClient() {
        return getLanguage();
    }

    @Override
    public String getMarketName() {
        return AppRegistry.SystemAccess.getEnvironment().market.label;
    }

    @Override
    public String getMarketMode() {
        return String.valueOf(AppRegistry.SystemAccess.getEnvironment().marketMode);
    }

    @Override
    public long getUpdatedAt() {
        return AppRegistry.SystemAccess.getEnvironment().buildTime.millis;
    }

    @Override
    public String getPath() {
        return AppRegistry.SystemAccess.getEnvironment().appPath;
    }

    @Override
    public void refresh() {
        reset();
    }

    @Override
    public void dispose() {
        release();
    }

    @Override
    public String getChannel() {
        return AppRegistry.SystemAccess.getEnvironment().market.name();
    }

    /** The device's facts are read when asked, so nothing is left to set up. */
    @Override
    public void ensureInitialized() {
    }

    /** Stores whether the activity is on screen, in the preferences the daemon reads it from. */
    public static void setVisible(final Context context, final boolean visible) {
        SharedPreferences prefs = context.getSharedPreferences("VISIBILITY", 0);
        prefs.edit().putBoolean("visible", visible).commit();
    }

    /**
     * The app's configuration as the installed package states it: its label, package name, version
     * and install time; debuggable builds count as development builds. Android builds are
     * published through Google Play, as the edition nobody has paid for. The web address the
     * remote data is fetched from is the launch setting com.elvovex.lib.prop.web.
     */
    public static AppConfig readAppInfo(final Context context, final PlatformFacade facade) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        String name = String.valueOf(info.loadLabel(pm));
        String pack = context.getPackageName();
        SimpleVersion build;
        Session buildTime;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pack, 0);
            build = SimpleVersion.parse(packageInfo.versionName);
            buildTime = new Session(packageInfo.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            build = SimpleVersion.parse(null);
            buildTime = Session.current();
        }
        boolean devel = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return new AppConfig(build, buildTime, devel, null, name, pack, null, System.getProperty("com.elvovex.lib.prop.web"), Market.GOOGLE, Edition.FREE);
    }

    /** The device's Android id. */
    public static String getDeviceId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The supported locale matching the device's default locale, e.g. "en_GB". */
    public static SupportedLocale currentLocale() {
        return SupportedLocale.parse(Locale.getDefault().toString());
    }

    /**
     * The build facts that mark an emulator, joined by ", "; null when none is found.
     */
    public static String detectEmulator() {
        StringBuilder signs = new StringBuilder();
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")) {
            signs.append("fingerprint=").append(Build.FINGERPRINT);
        }
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) {
            appendSign(signs, "model=" + Build.MODEL);
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            appendSign(signs, "manufacturer=" + Build.MANUFACTURER);
        }
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            appendSign(signs, "device=" + Build.BRAND + "/" + Build.DEVICE);
        }
        if ("google_sdk".equals(Build.PRODUCT) || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
            appendSign(signs, "hardware=" + Build.PRODUCT + "/" + Build.HARDWARE);
        }
        return signs.length() > 0 ? signs.toString() : null;
    }

    private static void appendSign(final StringBuilder signs, final String sign) {
        if (signs.length() > 0) {
            signs.append(", ");
        }
        signs.append(sign);
    }
}
