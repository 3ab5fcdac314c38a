/*
 * Computes a context size from a screen size and a density. Above a preferred density of 144, or
 * the density itself on desktop up to 200, the size is scaled down to that density. It is then
 * raised so that a landscape size stays at least 800x480 and any other at least 520x820.
 * scaleWidth and scaleHeight repeat the same steps and differ only in which dimension they finish
 * and return, so for one input they describe one size.
 */
package app.display;

import app.math.MathUtil;

import app.env.PlatformType;
import app.runtime.AppRegistry;

import session.Workbench;

/**
 * Scales a size down to a preferred density while keeping a minimum context size
 * (800x480 in landscape, 520x820 in portrait).
 */
public final class ClampedScaler implements Scaler {

    @Override
    public final int scaleWidth(int width, float density, int height) {
        // Zero or negative sizes, or a density that is not positive (NaN included), are returned
        // unchanged.
        if (width <= 0 || height <= 0 || !(density > 0)) {
            return width;
        }

        Workbench workbench = AppRegistry.defaultInstance;

        //higher preferred pixel density for desktop high-density screens
        PlatformType platform = AppRegistry.SystemAccess.getPlatformInfo();

        //preferred pixel density for any host
        float preferredDensity = 144f;

        // On desktop, a density in (144, 200] becomes the preferred density, so it is not scaled
        // down; 2560x1600 at 160 stays 2560x1600.
        if (platform == PlatformType.DESKTOP &&
                density > preferredDensity && density <= 200) {
            preferredDensity = density;
        }

        //get the preferred context size
        int contextWidth = width;
        int contextHeight = height;
        // Example: off desktop, 1280x720 at density 288 gives 640x360 here. The minimum then sets
        // height 720*800/1280 = 450, which is still below 480, so width becomes 1280*480/720 = 853
        // and scaleHeight returns 480.
        if (density > preferredDensity) {
            contextWidth = MathUtil.round(width * preferredDensity / density);
            contextHeight = MathUtil.round(height * preferredDensity / density);
        }
        // Square sizes take the portrait branch. The minimums also enlarge small inputs, so
        // 400x300 at density 100 becomes 800x600, and integer division truncates.
        if (width > height) {
            if (contextWidth < 800) {
                contextHeight = height * 800 / width;
                contextWidth = 800;
            }
            if (contextHeight < 480) {
                contextWidth = width * 480 / height;
            }
        } else {
            if (contextWidth < 520) {
                contextHeight = height * 520 / width;
                contextWidth = 520;
            }
            if (contextHeight < 820) {
                contextWidth = width * 820 / height;
            }
        }
        return contextWidth;
    }

    @Override
    public final int scaleHeight(int width, float density, int height) {
        if (width <= 0 || height <= 0 || !(density > 0)) {
            return height;
        }

        Workbench workbench = AppRegistry.defaultInstance;

        //higher preferred pixel density for desktop high-density screens
        PlatformType platform = AppRegistry.SystemAccess.getPlatformInfo();

        //preferred pixel density for any host
        float preferredDensity = 144f;

        if (platform == PlatformType.DESKTOP
                && density > preferredDensity && density <= 200) {
            preferredDensity = density;
        }

        //get the preferred context size
        int contextWidth = width;
        int contextHeight = height;
        if (density > preferredDensity) {
            contextWidth = MathUtil.round(width * preferredDensity / density);
            contextHeight = MathUtil.round(height * preferredDensity / density);
        }
        if (width > height) {
            if (contextWidth < 800) {
                contextHeight = height * 800 / width;
            }
            if (contextHeight < 480) {
                contextWidth = width * 480 / height;
                contextHeight = 480;
            }
        } else {
            if (contextWidth < 520) {
                contextHeight = height * 520 / width;
            }
            if (contextHeight < 820) {
                contextWidth = width * 820 / height;
                contextHeight = 820;
            }
        }
        return contextHeight;
    }

    @Override
    public final String toString() {
        return "contextMin=800x480 densityMax=144.0";
    }
}
