/*
 * Tracks window and fullscreen state for a subclass that must also be a ContextResizer. Most
 * methods cast this to ContextResizer to reach its base size, platform config and display mode.
 * computeViewport scales the platform insets from the base size to the live window size and caches
 * the result. setFullscreen and setWindowed switch modes through libGDX, and setFullscreen saves
 * the windowed base size that restoreWindow returns to.
 */
package app.image;

import app.display.ClampedScaler;
import display.CodedSize;
import app.display.FixedScaler;
import app.display.ImmutableInsets;
import app.display.Insets;
import app.display.Scaler;
import app.error.SimpleException;
import app.log2.Log2;
import app.platform2.AndroidDisplayModes;
import app.platform2.ContextResizer;
import app.ui7.ScrollPanel;
import app.store2.ObjectList;
import com.badlogic.gdx.Gdx;

public abstract class WindowModeManager implements WindowHost {

     public WindowHost.ScreenTarget target;
     /**
      * Set only when entering fullscreen from windowed mode; restoreWindow sizes the window from
      * these.
      */
     public int savedWidth;
     public int savedHeight;
     public Scaler config = null;
     public FixedScaler fullscreenMode = null;
     public ImmutableInsets insets = Insets.ZERO;
     /**
      * The -1 start values make the first computeViewport call see a size change for any real
      * window size.
      */
     public int cachedWidth = -1;
     public int cachedHeight = -1;
     /**
      * Records whether windowInsets was set at the last recompute, so insets appearing or
      * vanishing force a recompute at the same size.
      */
     public boolean hasActiveMode = false;
     public final ObjectList<WindowHost.SizeListener> listeners;

    public WindowModeManager(ClampedScaler saved) {
        this.config = saved;
        this.listeners = new ObjectList<>(4, 0);
    }

    public final Insets computeViewport() {
        int w = this.getWindowWidth();
        int h = this.getWindowHeight();
        ContextResizer self = (ContextResizer) this;
        boolean needsUpdate = w != this.cachedWidth || h != this.cachedHeight ||
            self.platformConfig.windowInsets != null != this.hasActiveMode;
        if (needsUpdate) {
            this.cachedWidth = w;
            this.cachedHeight = h;
            self = (ContextResizer) this;
            this.hasActiveMode = self.platformConfig.windowInsets != null;
            int mw = self.baseWidth;
            int mh = self.baseHeight;
            // windowInsets takes precedence, and defaultInsets is the fallback.
            Insets is = self.platformConfig.windowInsets != null
                ? self.platformConfig.windowInsets
                : self.platformConfig.defaultInsets;
            // A zero base dimension would divide by zero, so the insets become zero instead.
            if (mw != 0 && mh != 0) {
                // Each inset scales by window size over base size with truncating integer
                // division; left 20 with base width 800 and window width 1200 gives 20*1200/800 =
                // 30.
                int ml = is.getLeft() * w / mw;
                int mr = is.getRight() * w / mw;
                int mt = is.getTop() * h / mh;
                int mb = is.getBottom() * h / mh;
                // All-zero results reuse the shared Insets.ZERO instead of allocating.
                this.insets = ml == 0 && mr == 0 && mt == 0 && mb == 0
                    ? Insets.ZERO : new ImmutableInsets(ml, mr, mt, mb);
            } else {
                this.insets = Insets.ZERO;
            }
        }

        return this.insets;
    }

    public final void setTarget(WindowHost.ScreenTarget sc) {
        this.target = sc;
        // A null target only clears the field; a non-null one must be a ScrollPanel and is resized
        // to the current window size at once.
        if (sc != null) {
            int w = this.getWindowWidth();
            int h = this.getWindowHeight();
            ((ScrollPanel) sc).resize(w, h);
        }
    }

    public final void setFullscreen(CodedSize mode) throws SimpleException {
        ContextResizer self = (ContextResizer) this;
        if (!Gdx.graphics.supportsDisplayModeChange()) {
            throw new SimpleException("Changing to full screen mode not supported.");
        } else {
            // Saving only from windowed mode keeps the original window size when switching between
            // fullscreen modes.
            if (!self.isFullscreen()) {
                this.savedWidth = self.baseWidth;
                this.savedHeight = self.baseHeight;
            }

            Log2.debug("Fullscreen: entering " + mode.width() + "x" + mode.height() + ".");
            // mode must be an AndroidDisplayModes.DisplayModeEntry, or the cast throws
            // ClassCastException; displayMode is recorded before the switch.
            AndroidDisplayModes.DisplayModeEntry entry = (AndroidDisplayModes.DisplayModeEntry)mode;
            self.displayMode = entry;
            // When the request matches the size of platform display mode 0, the monitor's current
            // libGDX display mode is used instead of the entry's own mode.
            if (mode.width() == self.platform.getDisplayMode(0).width()
                && mode.height() == self.platform.getDisplayMode(0).height()) {
                Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
            } else {
                Gdx.graphics.setFullscreenMode(entry.mode);
            }

        }
    }

    public final void restoreWindow() throws SimpleException {
        if (((ContextResizer) this).isFullscreen()) {
            // Acts only in fullscreen and passes -1 for both coordinates.
            this.setWindowed(this.savedWidth, this.savedHeight, -1, -1);
        }

    }

    public final void setWindowed(int width, int height, int x, int y) throws SimpleException {
        if (!Gdx.graphics.supportsDisplayModeChange()) {
            throw new SimpleException("Changing to window mode not supported.");
        } else {
            ContextResizer self = (ContextResizer) this;
            if (!Gdx.graphics.supportsDisplayModeChange()) {
                if (width != this.savedWidth || height != this.savedHeight) {
                    throw new SimpleException("Changing the window size not supported.");
                }
            }
            // x and y appear only in this log line; the call below sets the size but not the
            // position.
            Log2.debug("Window Mode: entering " + width + "x" + height + " at (" + x + ", " + y + ").");
            // Clearing displayMode is the counterpart of setFullscreen assigning it.
            self.displayMode = null;
            Gdx.graphics.setWindowedMode(width, height);
        }
    }

    /**
     * computeViewport and setTarget read these on every call to get the live window size.
     */
    public abstract int getWindowHeight();
    public abstract int getWindowWidth();
}
