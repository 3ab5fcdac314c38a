/*
 * Tooltip label for the mood header. While it is focused on desktop, it owns a small particle
 * emitter stored in its panel's happinessMap and draws it near its top right corner.
 * setFocused(true) builds and acquires the emitter, and setFocused(false) releases it and clears
 * the field, so each focus should be matched by a blur for the emitter to be released.
 * paintBackground reads the shared field on every paint and draws nothing while it is null, as on
 * other platforms.
 */
package app.base3;

import app.advice.LabelView;
import app.graphics.Canvas;
import app.env.PlatformType;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.RenderSurface;
import app.menu3.TextElement;
import app.movie.PictImage;
import app.particles.ParticleEmitter;
import app.particles.PresetFactory;
import app.runtime.AppRegistry;

public final class MoodTooltip extends TextElement {
  public MoodTooltip (MoodPanel context, LabelView abstractTextView) {
    super(abstractTextView, null);
    this.panel = context;
  }

  @Override
  public void setFocused (boolean value) {
    MoodPanel owner = panel;
    if (value) {
      var registry = AppRegistry.getInstance();
      if (AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP) {
        byte[] ff = PresetFactory.thumbnailData;
        ByteImage bmp = AbstractBitmap.createBlank(5, 5);
        // The sprite is a 5-by-5 bitmap. level / 2 is 2, so row 2, column 2 and both diagonals
        // together light 17 pixels.
        final int level = 5;
        for (int y = 0; y < level; y++) {
          for (int x = 0; x < level; x++) {
            // draw a star of opaque white pixels: both diagonals plus the middle row and column
            if ((x == y || x == level - y - 1 || x == level / 2 || y == level / 2)
              && (x >= 0 && y >= 0 && x < bmp.getWidth() && y < bmp.getHeight())) {
              bmp.setArgb(x, y, -1);
            }
          }
        }

        var bmm = PictImage.fromBitmap(bmp, PictImage.PictFormat.INT_SMOOTH);
        ParticleEmitter.EmitterConfig config = new ParticleEmitter.EmitterConfig();
        config.startColor = -1610567953;
        config.endColor = 44783;
        config.lifeSpan = 500;
        ParticleEmitter.NoOpEffect effect = new ParticleEmitter.NoOpEffect();
        ParticleEmitter.PositionInitializer position = new ParticleEmitter.PositionInitializer();
        // The spawn area runs from -5 to 5 on both axes, centred on the emitter's origin, with
        // filled set.
        position.x = -5;
        position.y = -5;
        position.width = 10;
        position.height = 10;
        position.filled = true;
        ParticleEmitter.VelocityModifier velocity = new ParticleEmitter.VelocityModifier();
        velocity.speed = 35;
        velocity.angle = 0.0F;
        (owner.happinessMap = ParticleEmitter.create(bmm, config, effect, 0, 500, 0, 32, 1000, 1000,
          position,
          velocity,
          new ParticleEmitter.ParticleComponent[0])).acquire();
      }
    } else {
      if (owner.happinessMap != null) {
        owner.happinessMap.release();
        owner.happinessMap = null;
      }
    }
  }

  @Override
  public void paintBackground (Canvas canvas) {
    super.paintBackground(canvas);
    RenderSurface.RenderSurfaceBase surface = panel.happinessMap;
    if (surface != null) {
      // For example, a width of 161 draws the emitter at x 145, y 8.
      surface.drawAt(canvas, width - 16, 8);
    }
  }

  public final MoodPanel panel;
}
