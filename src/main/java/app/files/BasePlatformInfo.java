package app.files;

import app.env.Platform;
import app.locale.SupportedLocale;

/**
 * System information a platform reads from its device: the operating system's name, version and
 * release, the maker and model, the device id, emulator signs, the locale and the memory.
 */
public abstract class BasePlatformInfo extends FileProductInfo implements FileSystem {

    public BasePlatformInfo(String[] arguments, Platform platform) {
        super(arguments, platform);
    }

    public abstract String getPlatformName();

    public abstract String getArch();

    public abstract String getOsName();

    public abstract String getDeviceModel();

    public abstract String getManufacturer();

    public abstract String getOsVersion();

    public abstract String getOsRelease();

    public abstract String getBuildId();

    public abstract String getUniqueId();

    public abstract String getEmulatorInfo();

    public abstract SupportedLocale getPlatformInfo();

    public abstract long getMaxMemory();

    public abstract long getUsedMemory();

    public abstract void reset();

    public abstract void release();

    @Override
    public final String getIdenticator() {
        return getUniqueId();
    }

    @Override
    public final String getEnvironmentName() {
        return getOsName();
    }

    @Override
    public final String getEnvironmentCode() {
        return getOsVersion();
    }

    @Override
    public final String getEnvironmentArch() {
        return getArch();
    }

    @Override
    public final String getEnvironmentEmul() {
        return getEmulatorInfo();
    }

    /** The distribution of the operating system, e.g. "Android", with its release, e.g. "14". */
    @Override
    public final String getDistributorName() {
        return getPlatformName();
    }

    @Override
    public final String getDistributorCode() {
        return getOsRelease();
    }

    @Override
    public final String getManufactureName() {
        return getManufacturer();
    }

    @Override
    public final String getManufactureMake() {
        return getDeviceModel();
    }

    @Override
    public final long getMemoryUsed() {
        return getUsedMemory();
    }

    @Override
    public final long getMemoryMax() {
        return getMaxMemory();
    }

    @Override
    public final String getUsername() {
        return System.getProperty("user.name");
    }

    @Override
    public final SupportedLocale getLanguage() {
        return getPlatformInfo();
    }

    @Override
    public final int getProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** An installed app's own storage keeps its files across starts. */
    @Override
    public boolean isPersistent() {
        return true;
    }

    /** An installed app's own storage may be written. */
    @Override
    public boolean isReadOnly() {
        return false;
    }
}
