/*
 * Paints the wrapped fill, then a bar from the left edge whose width follows the boot screen's
 * progress.
 */
package app.boot;

import app.account.ArrayUtil;
import app.decor.ColorFill;
import app.layout2.ComponentWrapper;
import app.graphics.Canvas;

public final class ProgressBarNode extends ComponentWrapper {
  public final BootScreen screen;

  @Override
  public final void paint(Canvas canvas) {
    super.paint(canvas);
    float progress = screen.progress;
    int fromColor = -13619152;
    int toColor = -1;
    // The color is blended with factor 0.16 between the two ends. With width 200 and progress
    // 0.25, the bar is 50 wide.
    int color = ArrayUtil.lerp(0.16F, fromColor, toColor);
    canvas.fillRect(0.0F, 0.0F, (float) width * progress, (float) height,
        color);
  }

  public ProgressBarNode(BootScreen screen, ColorFill fill) {
    super(fill);
    this.screen = screen;
  }
}
