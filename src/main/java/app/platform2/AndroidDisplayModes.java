package app.platform2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import java.util.Comparator;

import app.locale.SupportedLocale;
import app.log2.Log2;
import app.store2.ObjectList;
import app.time.Session;
import display.CodedSize;
import display.Screen;

/**
 * Android screen.
 */
public final class AndroidDisplayModes extends Screen.ScreenBase {

    /** LibGDX monitor property. */
    public final Graphics.Monitor monitor;

    /** Display modes; the first one is the current mode. */
    public final ObjectList<DisplayModeEntry> displayModes;

    /** Calculated density. */
    public float density;

    /** Calculated density expiration time. */
    public long densityExpiry;

    /**
     * Scales a value from the logical width to back buffer pixels.
     * @param value a size in logical units.
     * @return the scaled result, or the value itself if the sizes are unknown.
     */
    public static int toPixels(final int value) {
        // Converts logical width to back-buffer pixels, e.g. 100 with width 800 and back buffer
        // 1600 gives 200.
        final int width = Gdx.graphics.getWidth();
        if (width > 0) {
            final int displaySize = Gdx.graphics.getBackBufferWidth();

            if (displaySize > 0) {
                // Multiplied before dividing so integer division does not lose the ratio; very
                // large values could overflow int.
                return value * displaySize / width;
            }
        }

        return value;
    }

    /**
     * Creates a new Android screen.
     * @param monitor target Android monitor.
     */
    public AndroidDisplayModes(final Graphics.Monitor monitor) {
        super();
        this.monitor = monitor;

        Graphics.DisplayMode[] modes;
        try {
            // A failure leaves only the current mode in the list.
            modes = Gdx.graphics.getDisplayModes(monitor);
        } catch (Exception e) {
            Log2.errorCause("Error obtaining libGDX display modes.", e);
            modes = new Graphics.DisplayMode[0];
        }

        displayModes = new ObjectList<>(modes.length + 1, 0);
        // The current mode is added first; later modes with the same width and height are dropped
        // by equals, whatever their depth or refresh rate.
        displayModes.add(new DisplayModeEntry(Gdx.graphics.getDisplayMode(monitor)));
        for (int i = 0; i < modes.length; i++) {
            final DisplayModeEntry dm = new DisplayModeEntry(modes[i]);
            if (!displayModes.contains(dm)) {
                displayModes.add(dm);
            }
        }

        // The current mode stays first, the rest is sorted ascending.
        displayModes.sort(new Comparator<DisplayModeEntry>() {
            @Override
            public int compare(final DisplayModeEntry o1, final DisplayModeEntry o2) {
                // The current mode is pinned first by identity; with the width/height-only dedup,
                // the remaining ties are broken by depth and refresh rate.
                if (o1 == displayModes.get(0)) {
                    return -1;
                }

                if (o2 == displayModes.get(0)) {
                    return 1;
                }

                if (o1.mode.width < o2.mode.width) {
                    return -1;
                } else if (o1.mode.width == o2.mode.width) {
                     if (o1.mode.height < o2.mode.height) {
                         return -1;
                     } else if (o1.mode.height == o2.mode.height) {
                          if (o1.mode.bitsPerPixel < o2.mode.bitsPerPixel) {
                              return -1;
                          } else if (o1.mode.bitsPerPixel == o2.mode.bitsPerPixel) {
                              if (o1.mode.refreshRate < o2.mode.refreshRate) {
                                  return -1;
                              } else if (o1.mode.refreshRate == o2.mode.refreshRate) {
                                  return 0;
                              } else {
                                  return 1;
                              }
                          } else {
                              return 1;
                          }
                     } else {
                         return 1;
                     }
                } else {
                    return 1;
                }
            }
        });

        this.density = 0;

        // The minimum value makes the first scale() call always read the density.
        this.densityExpiry = Long.MIN_VALUE;
    }

    /**
     * Returns the pixel density, refreshed at most every 2.5 seconds.
     * @return the density multiplied by 160.
     */
    @Override
    public float scale() {
        final long now = Session.now();
        if (now > densityExpiry) {
            // libGDX density is relative to 160 dpi, so multiplying gives approximate dots per
            // inch, e.g. 2.0 becomes 320.
            density = Gdx.graphics.getDensity() * 160f;
            // Keeps the reading for 2.5 seconds of session time before querying again.
            densityExpiry = now + 2500L;
        }
        return density;
    }

    /**
     * Gets the width, in pixels, of the screen.
     * @return the width.
     */
    @Override
    public int width() {
        // Reads the live mode each call, so it can differ from the first entry of displayModes.
        return Gdx.graphics.getDisplayMode(monitor).width;
    }

    /**
     * Gets the height, in pixels, of the screen.
     * @return the height.
     */
    @Override
    public int height() {
        return Gdx.graphics.getDisplayMode(monitor).height;
    }

    /**
     * Returns the coded size of a display mode.
     * @param index index number.
     * @return the coded size.
     */
    public CodedSize getDisplayMode(final int index) {
        return displayModes.get(index);
    }

    /**
     * Returns the number of modes of this display.
     * @return number of modes (dimensions).
     */
    public int getDisplayModeCount() {
        return displayModes.size;
    }

    /**
     * Wraps a display mode.
     */
    public final class DisplayModeEntry implements CodedSize {
        /** Display mode. */
        public final Graphics.DisplayMode mode;

        /**
         * Creates a new display mode.
         * @param mode source display mode.
         */
        public DisplayModeEntry(final Graphics.DisplayMode mode) {
            this.mode = mode;
        }

        /**
         * Whether the screen sizes are identical.
         * @param obj object to compare.
         * @return whether the two sizes are identical.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            } else if (obj instanceof CodedSize) {
                final CodedSize another = (CodedSize) obj;
                // Equality ignores depth and refresh rate and accepts any CodedSize of the same
                // width and height.
                return mode.width == another.width()
                && mode.height == another.height();
            } else {
                return false;
            }
        }

        /**
         * Returns a hash of the width and height.
         * @return the hash code.
         */
        @Override
        public int hashCode() {
            // Heights fill the upper 16 bits; consistent with equals because only width and height
            // are used.
            return mode.width ^ (mode.height << 16);
        }
    
        /**
         * Displays the screen dimensions.
         * @return the code, followed by " **" for the current mode.
         */
        @Override
        public String toString() {
            SupportedLocale.current();
            // Marks the entry that is at index 0, the mode current when this list was built.
            return getCode() + (displayModes.indexOf(this, false) == 0 ? " **" : "");
        }

        /**
         * Returns the screen code, which is in the format "&lt;W>x&lt;H>", like "1280x720".
         * @return screen code.
         */
        @Override
        public String getCode() {
            return mode.width + "x" + mode.height;
        }

        /**
         * Gets the width, in pixels, of the screen.
         * @return the width.
         */
        @Override
        public int width() {
            return mode.width;
        }

        /**
         * Gets the height, in pixels, of the screen.
         * @return the height.
         */
        @Override
        public int height() {
            return mode.height;
        }
    }
}
