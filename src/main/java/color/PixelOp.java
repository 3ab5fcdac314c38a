/*
 * Combines a source and a destination ARGB int into one result. The constants wrap ArrayUtil blend
 * helpers, and ChannelMask limits any operation to chosen channels by taking the rest from the
 * destination.
 */
package color;

import app.account.ArrayUtil;

public interface PixelOp {
  int blend(int src, int dst);

  PixelOp MULTIPLY = new PixelOp() {
    @Override
    public final int blend(int src, int dst) {
      return ArrayUtil.multiply(src, dst); }
  };
  PixelOp FIRST = new PixelOp() {
    @Override
    public final int blend(int src, int dst) {
      return src; }
  };
  PixelOp SOURCE_OVER = new PixelOp() {
    @Override
    public final int blend(int src, int dst) {
      return ArrayUtil.sourceOver(src, dst); }
  };

  /**
   * For each disabled channel, the inner result's byte is replaced by the destination's. For
   * example, with red off, inner 0xFF112233 and dst 0x80AABBCC give 0xFFAA2233.
   */
  final class ChannelMask implements PixelOp {

    public final PixelOp inner;
    public final boolean alpha, red, green, blue;

    public ChannelMask(PixelOp inner, boolean withA,
            boolean withR, boolean withG, boolean withB) {
      this.inner = inner;
      this.alpha = withA;
      this.red = withR;
      this.green = withG;
      this.blue = withB;
    }

    @Override
    public final int blend(int src, int dst) {
      int blended = inner.blend(src, dst);
      if (!alpha) {
        blended &= 0x00FFFFFF; // Clear alpha bits.
        blended |= (0xFF000000 & dst); // Restore alpha bits.
      }
      if (!red) {
        blended &= 0xFF00FFFF; // Clear red bits.
        blended |= (0x00FF0000 & dst); // Restore red bits.
      }
      if (!green) {
        blended &= 0xFFFF00FF; // Clear green bits.
        blended |= (0x0000FF00 & dst); // Restore green bits.
      }
      if (!blue) {
        blended &= 0xFFFFFF00; // Clear blue bits.
        blended |= (0x000000FF & dst); // Restore blue bits.
      }
      return blended;
    }
  }

  PixelOp ALPHA_BLEND = new PixelOp() {
    @Override public final int blend(int src, int dst) {
      return ArrayUtil.sourceOver(ArrayUtil.combineAlpha(src, dst), dst);
    }
  };

  PixelOp ALPHA_FADE = new PixelOp() {
    @Override public final int blend(final int src, final int dst) {
      // The unsigned shift keeps source alpha in 0..255, and f is its inverse: alpha 255 gives 0
      // and alpha 0 gives 1. f scales all four destination channels before compositing.
      final float f = (1f - ((src >>> 24) / 255f));
      return ArrayUtil.sourceOver(ArrayUtil.combineAlpha(src, dst),
          ArrayUtil.scaleChannels(f, f, f, f, dst));
    }
  };

}
