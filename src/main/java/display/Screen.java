/*
 * Screen dimensions and scale. ScreenBase's toString casts the screen to AndroidDisplayModes, so
 * only that subtype can format itself.
 */
package display;

import app.platform2.AndroidDisplayModes;

public interface Screen {
  int width();
  int height();
  float scale();

  abstract class ScreenBase implements Screen {
    @Override public final String toString() {
      AndroidDisplayModes self = (AndroidDisplayModes) this;
      // A 1080 by 1920 screen prints 1080x1920@0:0.
      return Integer.toString(self.width()) + 'x' + Integer.toString(self.height()) + '@'
          + Integer.toString(0) + ':' + Integer.toString(0);
    }
  }
}
