/*
 * Carries platform and device details that are set once in the constructor and returned unchanged
 * by the getter overrides. The only exception is getUsedMemory, which asks libgdx for the current
 * Java heap on every call. reset and release do nothing, so an instance stays the same for its
 * whole life.
 */
package app.platform2;

import app.env.Platform;
import app.files.BasePlatformInfo;
import app.locale.SupportedLocale;
import com.badlogic.gdx.Gdx;

/** Data carrier for system application info. */
public abstract class AppInfoBase extends BasePlatformInfo {

    public final String brand;
    /**
     * The field is final and initialized to null, so getBuildId always returns null.
     */
    public final String tag = null;
    public final long timestamp;
    public final SupportedLocale source;
    public final String version;
    public final String vendor;

    public final String build;

    public final String locale;
    public final String model;
    public final String manufacturer;
    public final String device;

    public final String product;

    /** Create application info object. */
    public AppInfoBase(String[] acc, SupportedLocale cookie, String text, Platform context, String object, String box, String digits, String height, String flat, String entry, String fname, String uri, long line) {
        super(acc, context);

        // Arguments are matched to fields by position, not by name: text becomes version, height
        // becomes model, uri becomes brand and fname becomes product. Keep this mapping in step
        // with the getters when changing the parameter list.
        this.source = cookie;

        this.version = text;
        this.vendor = object;
        this.build = box;

        this.locale = digits;

        this.model = height;
        this.manufacturer = flat;
        this.device = entry;
        this.brand = uri;

        product = fname;

        this.timestamp = line;
    }

    @Override
    public final String getOsVersion() {
        return version;
    }

    @Override
    public final String getDeviceModel() {
        return model;
    }

    @Override
    public final long getMaxMemory() {
        // Returns timestamp, the constructor's last long argument.
        return timestamp;
    }

    @Override
    public final String getManufacturer() {
        return manufacturer;
    }

    @Override
    public final String getArch() {
        // Returns the locale field, which is filled from the digits argument.
        return locale;
    }

    @Override
    public final String getBuildId() {
        return tag;
    }

    @Override
    public final String getUniqueId() {
        return device;
    }

    @Override
    public final SupportedLocale getPlatformInfo() {
        return source;
    }

    @Override
    public final String getOsName() {
        return vendor;
    }

    @Override
    public final String getEmulatorInfo() {
        return brand;
    }

    @Override
    public final long getUsedMemory() {
        // Not cached, so consecutive calls can return different values.
        return Gdx.app.getJavaHeap();
    }

    @Override
    public final String getPlatformName() {
        return product;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final String getOsRelease() {
        return build;
    }

}
