package quantize;

import color.Palette;

import java.util.Arrays;

/**
 * A palette of up to 256 colours found by splitting the occupied slots of a 15-bit colour
 * histogram at their median weight.
 */
public final class WuQuantizer extends Palette {

  /** The histogram and boxes the palette was cut from. */
  public Cube cube;

  /**
   * The histogram of an image: one slot per colour with five bits each of blue (highest), green
   * and red (lowest), and the boxes of occupied slots the palette is cut into.
   */
  public static final class Cube {
    public final int width;
    public final int height;
    /** Pixel count per slot; after quantization the palette index of each slot. */
    public final int[] histogram = new int[32768];
    public Box[] boxes;
    /** The occupied slots; each box covers a range of them. */
    public int[] entries;
    public byte[] reds;
    public byte[] greens;
    public byte[] blues;

    /**
     * Counts the pixels, given as RGBA ints with red in the highest byte; null pixels give an
     * empty histogram.
     */
    public Cube(final int width, final int height, final int[] pixels) {
      this.width = width;
      this.height = height;
      if (pixels != null) {
        for (final int pixel : pixels) {
          final int r = (pixel >>> 24) & 0xFF;
          final int g = (pixel >>> 16) & 0xFF;
          final int b = (pixel >>> 8) & 0xFF;
          this.histogram[((b >> 3) << 10) | ((g >> 3) << 5) | (r >> 3)]++; } } }

    /** Sets the channel bounds of the box from the slots it covers. */
    public void fitBounds(final Box box) {
      box.rMin = 31;
      box.gMin = 31;
      box.bMin = 31;
      box.rMax = 0;
      box.gMax = 0;
      box.bMax = 0;
      for (int i = box.start; i <= box.end; i++) {
        final int slot = this.entries[i];
        final int r = slot & 0x1F;
        final int g = (slot >> 5) & 0x1F;
        final int b = (slot >> 10) & 0x1F;
        box.rMin = Math.min(box.rMin, r);
        box.rMax = Math.max(box.rMax, r);
        box.gMin = Math.min(box.gMin, g);
        box.gMax = Math.max(box.gMax, g);
        box.bMin = Math.min(box.bMin, b);
        box.bMax = Math.max(box.bMax, b); } }

    /** Sorts the values from start to end, both inclusive, in ascending order. */
    public static void sortRange(final int start, final int end, final int[] values) {
      if (end > start) {
        Arrays.sort(values, start, end + 1); } }
  }

  /**
   * A range of occupied slots with its pixel weight, split depth and channel bounds.
   */
  public static final class Box {
    public int start;
    public int end;
    public int weight;
    public int level;
    public int rMin;
    public int rMax;
    public int gMin;
    public int gMax;
    public int bMin;
    public int bMax;
  }
}
