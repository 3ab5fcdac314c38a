/*
 * Works out the size of the rendering context and renders one frame per update call. The size
 * comes either from a selected display mode scaled by fullscreenMode, or from
 * baseWidth/baseHeight: these are shrunk by a factor below one, passed through the config scaler
 * and then enlarged by a factor above one. update caps that size at 4096 and rebuilds the
 * offscreen sprite batch and framebuffer only when the size changes. It then has the target panel
 * update and paint, draws the offscreen texture if one exists, releases queued texture regions and
 * checks canvas stack depths. update does nothing until TextureFactory.currentRenderer is set and
 * both base dimensions are positive.
 */
package app.platform2;

import app.display.ClampedScaler;
import app.display.FixedScaler;
import app.draw.BaseCanvas;
import app.image.WindowHost;
import app.image.WindowModeManager;
import app.log2.Log2;
import app.math.MathUtil;
import app.render.FrameBuffer;
import app.render.GL20Texture;
import app.render.GlRenderState;
import app.render.ManagedTextureRegion;
import app.render.SpriteBatch;
import app.render.TextureFactory;
import app.resource.Resources.Rendition;
import app.ui7.ScrollPanel;
import com.badlogic.gdx.Gdx;
import com.elvovex.lib.boot.plaf.impl.libgdx.LibgdxApplication;

public final class ContextResizer extends WindowModeManager {

  public final LibgdxApplication platformConfig;
  public final AndroidDisplayModes platform;

  /**
   * The unscaled size that every other size is derived from.
   */
  public int baseWidth;
  public int baseHeight;
  /**
   * The last size applied by update, compared against each new size to detect a resize.
   */
  public int scaledWidth;
  public int scaledHeight;
  /**
   * The ratio of scaled size to base size, multiplied by the ratio of back buffer size to logical
   * size; it is recomputed only on a resize.
   */
  public float scaleX;
  public float scaleY;

  /**
   * When non-null, the window size comes from this mode instead of the base size.
   */
  public AndroidDisplayModes.DisplayModeEntry displayMode;

  public ContextResizer(LibgdxApplication ad, AndroidDisplayModes link, ClampedScaler flag) {
    super(flag);
    this.platformConfig = ad;
    this.platform = link;
    this.displayMode = null;
  }

  @Override
  public final int getWindowHeight() {
    AndroidDisplayModes.DisplayModeEntry mode = displayMode;
    if (mode != null) {
      FixedScaler factor = fullscreenMode;
      if (factor != null) {
        int w = mode.mode.width;
        int h = mode.mode.height;
        AndroidDisplayModes.toPixels(1);
        platform.scale();
        // With a fullscreen factor the mode height is scaled and rounded, so 1080 at 0.5 gives
        // 540.
        return MathUtil.round(h * factor.factor);
      } else {
        return mode.mode.height;
      }
    } else {
      int w = baseWidth;
      int h = baseHeight;

      // scale maximized window w/h?
      FixedScaler factor = fullscreenMode;
      // A factor below one shrinks both dimensions before the config sees them, so 800x600 at 0.75
      // gives 600x450. A factor of exactly one changes nothing here or below.
      if (factor != null && factor.factor < 1.0f) {
        w = MathUtil.round(baseWidth * fullscreenMode.factor);
        h = MathUtil.round(baseHeight * fullscreenMode.factor);
      }

      // adjust for the configured scaling
      if (config != null) {
        // The scaler also receives the width, which is why the width is computed here even though
        // only the height is returned.
        h = config.scaleHeight(w, platform.scale(), h);
      }

      // scale up w/h?
      FixedScaler flag = fullscreenMode;
      if (flag != null && flag.factor > 1.0f) {
        // A factor above one enlarges after config scaling and truncates instead of rounding, so
        // 600 at 1.5 gives 900.
        h = (int) (h * flag.factor);
      }

      return h;
    }
  }

  @Override
  public final int getWindowWidth() {
    AndroidDisplayModes.DisplayModeEntry mode = displayMode;
    if (mode != null) {
      FixedScaler factor = fullscreenMode;
      if (factor != null) {
        int w = mode.mode.width;
        AndroidDisplayModes.toPixels(1);
        platform.scale();
        return MathUtil.round(w * factor.factor);
      } else {
        return mode.mode.width;
      }
    } else {
      int w = baseWidth;
      int h = baseHeight;

      // scale maximized window w/h?
      FixedScaler factor = fullscreenMode;
      if (factor != null && factor.factor < 1.0f) {
        w = MathUtil.round(baseWidth * fullscreenMode.factor);
        h = MathUtil.round(baseHeight * fullscreenMode.factor);
      }

      // adjust for the configured scaling
      if (config != null) {
        // Mirrors getWindowHeight: the width is shrunk, passed to the scaler together with the
        // height, then enlarged.
        w = config.scaleWidth(w, platform.scale(), h);
      }

      // scale up w/h?
      FixedScaler flag = fullscreenMode;
      if (flag != null && flag.factor > 1.0f) {
        w = (int) (w * flag.factor);
      }

      return w;
    }
  }

  public final AndroidDisplayModes getPlatform() {
    return platform;
  }

  public final boolean isFullscreen() {
    return Gdx.graphics.isFullscreen();
  }

  public final boolean isDisplayReady() {
    // Ready when touch is forced in the configuration or touch input is reported.
    return platformConfig.touchForced || platformConfig.isTouchInput();
  }

  /** Applies the context scaling for the current window size and renders one frame. */
  public final void update(double bt) {
    // skip until the renderer and the base size are initialized
    if (TextureFactory.currentRenderer != null && this.baseWidth > 0 && this.baseHeight > 0) {
      // A mode stays selected only while fullscreen; after that, sizes fall back to the base-size
      // path.
      if (this.displayMode != null && !isFullscreen()) {
        // drop the display mode once no longer fullscreen
        displayMode = null;
      }

      // calculate the context size in pixels
      int width = getWindowWidth();
      // Each dimension is capped on its own, so 5000x3000 becomes 4096x3000 and the aspect ratio
      // can change.
      if (width > 4096) {
        width = 4096;
      }

      int height = getWindowHeight();
      if (height > 4096) {
        height = 4096;
      }

      // resize the frame buffer if the resolution changed (releases the old / creates a new buffer)
      if (width != this.scaledWidth || height != this.scaledHeight) {
        this.scaledWidth = width;
        this.scaledHeight = height;

        // Example: width 1600 over base 800 gives 2.0; times back buffer 2000 over logical width
        // 1000, the result is 4.0. Sizes below one are treated as one so the division never uses
        // zero.
        scaleX = ((float) width / baseWidth) * (Gdx.graphics.getBackBufferWidth() < 1 ? 1 : Gdx.graphics.getBackBufferWidth()) / (Gdx.graphics.getWidth() < 1 ? 1 : Gdx.graphics.getWidth());
        scaleY = ((float) height / baseHeight) * (Gdx.graphics.getBackBufferHeight() < 1 ? 1 : Gdx.graphics.getBackBufferHeight()) / (Gdx.graphics.getHeight() < 1 ? 1 : Gdx.graphics.getHeight());

        GlRenderState resources = TextureFactory.currentRenderer;
        int bw = baseWidth;
        int bh = baseHeight;
        // An existing offscreen batch is released when either the view size or the base size it
        // was created for no longer matches.
        if (resources.batchDelegate != null && (resources.viewWidth != width || resources.viewHeight != height || resources.batchDelegate.viewWidth != bw || resources.batchDelegate.viewHeight != bh)) {
          resources.releaseResources();
          Log2.debug("Context Scaling: disposed!");
        }

        // A new offscreen batch and texture are created only when the scaled size differs from the
        // base size; when the two match, none is created.
        if (resources.batchDelegate == null && (width != bw || height != bh)) {
          resources.flushAndReset();
          resources.batchDelegate = new SpriteBatch(null);
          resources.batchDelegate.beginFrame(bw, bh, true);

          // The texture has the scaled size and backs the new framebuffer through its texture id.
          resources.ownedTexture = new GL20Texture(width, height, null, false, Rendition.SMOOTH, true);
          resources.framebuffer = new FrameBuffer(resources.ownedTexture.textureId);

          Log2.debug("Context Scaling: artificially scaled to " + width + "x" + height + " from screen/window size " + bw + "x" + bh + ".");
        }

        resources.beginFrame(width, height, true);

        // forward the new size to the target
        WindowHost.ScreenTarget frame = target;
        // The target must be a ScrollPanel, because the cast throws otherwise.
        if (frame != null) {
          ((ScrollPanel) frame).resize(width, height);
        }

        Log2.debug("Display CONTEXT resized to " + width + "x" + height + ".");
      }

      // prepare drawing frames / paintables
      TextureFactory.currentRenderer.frameDelta = bt;
      // bt is multiplied by 1000 and truncated, so 0.0166 gives 16.
      TextureFactory.currentRenderer.frameTime = (long) (bt * 1000.0);
      TextureFactory.currentRenderer.clearScreen();
      {
        WindowHost.ScreenTarget frame = target;
        if (frame != null) {
          GlRenderState state = TextureFactory.currentRenderer;
          ScrollPanel panel = (ScrollPanel) frame;
          panel.update(state);
          panel.paint(state);
        }
      }

      GlRenderState state = TextureFactory.currentRenderer;

      if (state.dirty) {
        state.dirty = false;
      }

      state.flush();

      // The quad is drawn only when an offscreen batch exists.
      if (state.batchDelegate != null) {
        // draw the scaled context texture as a full screen quad
        state.batchDelegate.drawQuad(state.ownedTexture, -1, -1, 1, -1, 1, 1, -1, 1, 0, 0, state.viewWidth, state.viewHeight, -1, -1, -1, -1);
        state.batchDelegate.flushBatch();
      }

      // move pending regions over and release them
      while (state.pendingRegions.size > 0) {
        state.retainedRegions.add((ManagedTextureRegion) state.pendingRegions.removeIndex(state.pendingRegions.size - 1));
      }
      while (state.retainedRegions.size > 0) {
        ((ManagedTextureRegion) state.retainedRegions.removeIndex(state.retainedRegions.size - 1)).releaseRef(false);
      }

      // The bind counter is reset every frame, so the threshold of 256 applies per frame.
      if (SpriteBatch.textureBindCount >= 256) {
        Log2.traceErrorValue(SpriteBatch.textureBindCount, "Texture Switch Count High: {0}");
      }
      SpriteBatch.textureBindCount = 0;

      // every push must have been popped within the frame
      BaseCanvas canvas = TextureFactory.currentRenderer;
      // Only depths of four or more are reported; smaller leftovers pass without a message.
      if (!(canvas.paintStack.size < 4 && canvas.lineWidthStack.size < 4 && canvas.clipStack.size < 4 && canvas.intStack.size < 4
          && canvas.offsetStack.size < 4 && canvas.radiusStack.size < 4 && canvas.scaleStack.size < 4 && canvas.transformDepth < 4
          && canvas.effectStack.size < 4 && canvas.shaderStack.size < 4 && canvas.stateDepth < 4)) {
        Log2.error("Programming Error: some popMove(), popSize() etc. missing (will result in memory leak).");
      }
    }
  }

}
