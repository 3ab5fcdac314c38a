package app.platform2;

import android.content.Context;
import android.os.Build;

import app.device.DeviceInfo;
import app.env.Platform;
import app.files.BasePlatformInfo;
import app.locale.SupportedLocale;
import markup.TextUtils2;

/**
 * Android device information provider.
 */
public final class AndroidDeviceInfo extends DeviceInfo {
    /** Android context. */
    public final Context context;

    /**
     * Creates a new device information adapter.
     * @param context the context.
     */
    public AndroidDeviceInfo(final Context context) {
        // An Android app is launched without arguments; the platform is fixed to Android.
        super(new String[0], Platform.MOVABLE_ANDROID);
        this.context = context;
    }

    /** @return the platform name. */
    @Override
    public String getPlatformName() {
        // Reports the fixed Android label, not the system os.name property.
        return Platform.MOVABLE_ANDROID.label;
    }

    /** @return the CPU architecture of the operating system. */
    @Override
    public String getArch() {
        // Reads the JVM property, which may be null if the runtime does not set it.
        return System.getProperty("os.arch");
    }

    /** @return the OS name. */
    @Override
    public String getOsName() {
        return System.getProperty("os.name");
    }

    /** @return the device model, without the manufacturer prefix. */
    @Override
    public String getDeviceModel() {
        // Device manufacturer typically appears first.
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;

        // Strips the manufacturer when the model repeats it, e.g. "Samsung Galaxy" with
        // manufacturer "Samsung" gives "Galaxy"; the match is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model.substring(manufacturer.length()).trim();
        } else {
            return model;
        }
    }

    /** @return the device manufacturer (Samsung, Huawei, HP...) */
    @Override
    public String getManufacturer() {
        // The raw Build value is often lower case, so it is capitalized for display.
        return TextUtils2.capitalize(Build.MANUFACTURER);
    }

    /** @return the operating system version. */
    @Override
    public String getOsVersion() {
        // This is the kernel version from the JVM, not the Android release; see getOsRelease.
        return System.getProperty("os.version");
    }

    /** @return the release tag of the Android operating system. */
    @Override
    public String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /** @return the ID of the build, if any. */
    @Override
    public String getBuildId() {
        // No build ID exists on this platform, so callers must handle null.
        return null;
    }

    /** @return the device's unique identifier. */
    @Override
    public String getUniqueId() {
        return DeviceInfo.getDeviceId(context);
    }

    /** @return the emulator detection result. */
    @Override
    public String getEmulatorInfo() {
        return DeviceInfo.detectEmulator();
    }

    /** @return the current native platform localization information. */
    @Override
    public SupportedLocale getPlatformInfo() {
        return DeviceInfo.currentLocale();
    }

    /** @return the available memory. */
    @Override
    public long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /** @return the used memory. */
    @Override
    public long getUsedMemory() {
        // Heap in use now: allocated heap minus its free part, which is less than getMaxMemory.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    /**
     * Does nothing on this platform.
     */
    @Override
    public void reset() {
    }

    /**
     * Does nothing on this platform.
     */
    @Override
    public void release() {
    }

    /** True while the game's activity is visible, as stored in the preferences the daemon reads. */
    @Override
    public boolean isActive() {
        return context.getSharedPreferences("VISIBILITY", 0).getBoolean("visible", false);
    }
}
