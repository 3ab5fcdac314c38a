package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import app.locale.SupportedLocale;

import java.util.Locale;

/**
 * What the Android device tells about itself: its id, locale and emulator signs, and whether the
 * game's activity is visible (kept for the daemon, which polls it).
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** Stores whether the activity is on screen, in the preferences the daemon reads it from. */
    public static void setVisible(final Context context, final boolean visible) {
        SharedPreferences prefs = context.getSharedPreferences("VISIBILITY", 0);
        prefs.edit().putBoolean("visible", visible).commit();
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
