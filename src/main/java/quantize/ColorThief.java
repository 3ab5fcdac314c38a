package quantize;

import app.store2.ObjectList;
import color.Palette;

import java.util.Comparator;

/**
 * A palette of up to 256 colours found by median cut over a 32x32x32 colour histogram.
 */
public final class ColorThief extends Palette {

  /**
   * The median-cut steps: histogram indexing, the colour boxes and their splitting.
   */
  public static final class Quantizer {

    /** Significant bits per channel in the histogram. */
    public static final int SIGBITS = 5;

    /** Slots per channel: 32. */
    public static final int SIDE = 1 << SIGBITS;

    /** Boxes pulled from the list at most, so a list of unsplittable boxes ends the loop. */
    public static final int MAX_ITERATIONS = 1000;

    /** Orders boxes by the number of pixels they hold. */
    public static final Comparator<Box> BY_POPULATION = new Comparator<Box>() {
      @Override
      public int compare(final Box a, final Box b) {
        return Integer.compare(a.count(), b.count()); } };

    /** Orders boxes by pixel count times volume; equal counts go by volume. */
    public static final Comparator<Box> BY_VOLUME = new Comparator<Box>() {
      @Override
      public int compare(final Box a, final Box b) {
        final int aCount = a.count();
        final int bCount = b.count();
        if (aCount == bCount) {
          return Integer.compare(a.volume(), b.volume()); }
        return Long.compare((long) aCount * a.volume(), (long) bCount * b.volume()); } };

    private Quantizer() {
    }

    /** The histogram slot of the reduced channel values: red highest, blue lowest. */
    public static int histogramIndex(final int r, final int g, final int b) {
      return (r << (2 * SIGBITS)) + (g << SIGBITS) + b; }

    /**
     * Splits the last box of the list, kept sorted by the comparator, until the list holds the
     * target number of boxes or no box can be split.
     */
    public static void splitBoxes(final ObjectList list, final Comparator comparator, final int target,
        final int[] histogram) {
      int boxCount = list.size;
      int iterations = 0;
      while (iterations < MAX_ITERATIONS) {
        final Box box = (Box) list.get(list.size - 1);
        if (box.count() == 0) {
          list.sort(comparator);
          iterations++;
          continue; }
        list.removeAt(list.size - 1);
        final Box[] halves = medianCut(histogram, box);
        list.add(halves[0]);
        if (halves[1] != null) {
          list.add(halves[1]);
          boxCount++; }
        list.sort(comparator);
        if (boxCount >= target) {
          return; }
        if (iterations++ > MAX_ITERATIONS) {
          return; } } }

    /** Cuts a box along its longest side at the median pixel; a one-pixel box is not cut. */
    public static Box[] medianCut(final int[] histogram, final Box box) {
      if (box.count() == 1) {
        return new Box[] { box.copy(), null }; }
      final int rw = box.rMax - box.rMin + 1;
      final int gw = box.gMax - box.gMin + 1;
      final int bw = box.bMax - box.bMin + 1;
      final int maxw = Math.max(Math.max(rw, gw), bw);
      int total = 0;
      final int[] partialSum = new int[SIDE];
      final int[] lookaheadSum = new int[SIDE];
      java.util.Arrays.fill(partialSum, -1);
      java.util.Arrays.fill(lookaheadSum, -1);
      if (maxw == rw) {
        for (int i = box.rMin; i <= box.rMax; i++) {
          int sum = 0;
          for (int j = box.gMin; j <= box.gMax; j++) {
            for (int k = box.bMin; k <= box.bMax; k++) {
              sum += histogram[histogramIndex(i, j, k)]; } }
          total += sum;
          partialSum[i] = total; }
      } else if (maxw == gw) {
        for (int i = box.gMin; i <= box.gMax; i++) {
          int sum = 0;
          for (int j = box.rMin; j <= box.rMax; j++) {
            for (int k = box.bMin; k <= box.bMax; k++) {
              sum += histogram[histogramIndex(j, i, k)]; } }
          total += sum;
          partialSum[i] = total; }
      } else {
        for (int i = box.bMin; i <= box.bMax; i++) {
          int sum = 0;
          for (int j = box.rMin; j <= box.rMax; j++) {
            for (int k = box.gMin; k <= box.gMax; k++) {
              sum += histogram[histogramIndex(j, k, i)]; } }
          total += sum;
          partialSum[i] = total; } }
      for (int i = 0; i < SIDE; i++) {
        if (partialSum[i] != -1) {
          lookaheadSum[i] = total - partialSum[i]; } }
      final int axis = maxw == rw ? 0 : maxw == gw ? 1 : 2;
      final int low = axis == 0 ? box.rMin : axis == 1 ? box.gMin : box.bMin;
      final int high = axis == 0 ? box.rMax : axis == 1 ? box.gMax : box.bMax;
      for (int i = low; i <= high; i++) {
        if (partialSum[i] > total / 2) {
          final Box first = box.copy();
          final Box second = box.copy();
          final int left = i - low;
          final int right = high - i;
          int cut;
          if (left <= right) {
            cut = Math.min(high - 1, i + right / 2);
          } else {
            cut = Math.max(low, (int) (i - 1 - left / 2.0)); }
          while (cut < 0 || partialSum[cut] <= 0) {
            cut++; }
          int count2 = lookaheadSum[cut];
          while (count2 == 0 && cut > 0 && partialSum[cut - 1] > 0) {
            count2 = lookaheadSum[--cut]; }
          if (axis == 0) {
            first.rMax = cut;
            second.rMin = cut + 1;
          } else if (axis == 1) {
            first.gMax = cut;
            second.gMin = cut + 1;
          } else {
            first.bMax = cut;
            second.bMin = cut + 1; }
          return new Box[] { first, second }; } }
      throw new IllegalStateException("Colour box cannot be cut."); }

    /**
     * A box of the reduced colour cube with its bounds on each channel, inclusive.
     */
    public static final class Box {
      public int rMin;
      public int rMax;
      public int gMin;
      public int gMax;
      public int bMin;
      public int bMax;
      public final int[] histogram;
      /** The average colour as R, G, B, filled in when the palette is read out. */
      public int[] average;

      public Box(final int rMin, final int rMax, final int gMin, final int gMax, final int bMin,
          final int bMax, final int[] histogram) {
        this.rMin = rMin;
        this.rMax = rMax;
        this.gMin = gMin;
        this.gMax = gMax;
        this.bMin = bMin;
        this.bMax = bMax;
        this.histogram = histogram; }

      /** The number of histogram slots the box covers. */
      public int volume() {
        return (this.rMax - this.rMin + 1) * (this.gMax - this.gMin + 1) * (this.bMax - this.bMin + 1); }

      /** The number of pixels in the box. */
      public int count() {
        int total = 0;
        for (int r = this.rMin; r <= this.rMax; r++) {
          for (int g = this.gMin; g <= this.gMax; g++) {
            for (int b = this.bMin; b <= this.bMax; b++) {
              total += this.histogram[histogramIndex(r, g, b)]; } } }
        return total; }

      public Box copy() {
        return new Box(this.rMin, this.rMax, this.gMin, this.gMax, this.bMin, this.bMax, this.histogram); }
    }

    /**
     * The boxes a quantization ends with, in palette order.
     */
    public static final class Result {
      public final ObjectList<Box> boxes = new ObjectList<Box>(16, 0);
    }
  }
}
