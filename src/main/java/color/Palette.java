/*
 * Builds colour palettes from bitmaps and finds the palette entry closest to a given colour.
 * buildPalette chooses one strategy from the image size and the requested count. A 1×1 image
 * yields a single-colour palette, and up to 8 colours on an image at least 32×32 use a histogram
 * median cut. Up to 256 colours use a Wu-style split of 5-bit colour slots, and larger counts use
 * an octree. Each branch fills the colors table of the palette it returns. findNearest reads only
 * through size and getColor, so subclasses that override those, like DefaultPalette, need no
 * table.
 */
package color;

import graphics.Canvas2;
import app.account.ArrayUtil;
import app.error.UncheckedException;
import app.image.AbstractBitmap;
import app.log2.Log2;
import app.store2.ObjectList;
import app.math.MathUtil;
import quantize.ColorThief;
import quantize.ColorThief.Quantizer;
import quantize.OctTreePalette;
import quantize.SingleColorPalette;
import quantize.WuQuantizer;

import java.util.Comparator;

/**
 * An abstract color palette with nearest-color lookup, quantization of
 * bitmaps into palettes.
 */
public abstract class Palette {

  /** The palette colours as ARGB ints, where the palette keeps a table of them. */
  public int[] colors;

  /**
   * Requires colors to be set; subclasses without a table override this method and getColor.
   */
  public int size() {
    return this.colors.length; }

  public int getColor(int elemIndex) {
    return this.colors[elemIndex]; }

  /**
   * The checks run in order, so a 1×1 image takes the single-colour path whatever colorCount is.
   * The other paths expect raw data of four bytes per pixel.
   */
  public static Palette buildPalette(AbstractBitmap image, int colorCount) {
    if ((image.getWidth() == 1) && (image.getHeight() == 1)) {
      return SingleColorPalette.forColor(image.argbAt(0, 0)); }

    if ((colorCount <= 8) && (image.getWidth() >= 32) && (image.getHeight() >= 32)) {
      ColorThief output = new ColorThief();
      // Clamping means a request for 0 or 1 colours is treated as 2.
      colorCount = MathUtil.clamp(colorCount, 2, 256);
      // A quality of 1 samples every pixel, so outputColors has one slot per pixel; the ceiling
      // division would shrink the array for larger steps.
      int quality = 1;
      { 
        final byte[] sourceRaw = image.getRawArray();
        final int inputPixels = (image.getWidth() * image.getHeight());
        final int[][] outputColors = new int[((inputPixels + quality) - 1) / quality][];
        int outputIndex = 0;
        for (int pixelI = 0; pixelI < inputPixels; pixelI += quality) {
          // This path reads raw bytes as A, R, G, B, as the Wu path below does.
          int aI = 0xFF & (sourceRaw[pixelI * 4]);
          int rI = 0xFF & (sourceRaw[(pixelI * 4) + 1]);
          int gI = 0xFF & (sourceRaw[(pixelI * 4) + 2]); 
          int bI = 0xFF & (sourceRaw[(pixelI * 4) + 3]);

          // Keep only mostly opaque pixels that are not nearly white.
          if ((aI >= 125) && ((rI <= 250) || (gI <= 250) || (bI <= 250)))
            outputColors[outputIndex++] = new int[] { rI, gI, bI }; }

        // Trims the sample array to the pixels that were kept. If every pixel was dropped, pixels
        // is empty and the error branch below supplies a fallback palette.
        final int[][] pixels = (int[][]) ((outputIndex < 0) ? null
            : ArrayUtil.copyOfRange(outputColors, 0, outputIndex,
                outputColors.getClass().getComponentType()));

        final Quantizer.Result colors;
        // After the clamp the range test always passes here, so only an empty sample set leads to
        // null colors.
        if ((pixels.length != 0) && (colorCount >= 2)
            && (colorCount <= 256)) {
          // Each channel keeps five significant bits: an 8-bit value is shifted right by 3, so 200
          // becomes 25, and the histogram has 32768 cells.
          final int SIGBITS = 5;
          final int RSHIFT = 8 - SIGBITS;

          // get histogram & cube parameters
          final int[] histo = new int[1 << (3 * SIGBITS)];
          for (final int[] element : pixels) {
            int rval = element[0] >> RSHIFT;
            int gval = element[1] >> RSHIFT;
            int bval = element[2] >> RSHIFT;
            histo[Quantizer.histogramIndex(rval, gval, bval)]++;
          }

          // The start values lie beyond the 0..31 range, so the first pixel replaces each minimum.
          int rmin = 1000000, rmax = 0, gmin = 1000000, gmax = 0, bmin = 1000000, bmax = 0;
          // find min/max
          for (final int[] pixel : pixels) {
            final int rval = pixel[0] >> RSHIFT;
            final int gval = pixel[1] >> RSHIFT;
            final int bval = pixel[2] >> RSHIFT;

            if (rval < rmin) {
              rmin = rval;
            } else if (rval > rmax) {
              rmax = rval;
            }
            if (gval < gmin) {
              gmin = gval;
            } else if (gval > gmax) {
              gmax = gval;
            }
            if (bval < bmin) {
              bmin = bval;
            } else if (bval > bmax) {
              bmax = bval;
            }
          }
          final Quantizer.Box vbox = new Quantizer.Box(rmin, rmax, gmin, gmax, bmin, bmax, histo);
          // One box spanning every sampled colour seeds the queue, whose initial capacity is
          // colorCount.
          final ObjectList pq = new ObjectList<Quantizer.Box>(colorCount, 0);
          pq.add(vbox);
          // first set of colors, sorted by population
          int maxIterations = MathUtil.round(colorCount * 0.75f);
          Quantizer.splitBoxes(pq, Quantizer.BY_POPULATION, maxIterations, histo);
          Comparator sorter = Quantizer.BY_VOLUME;
          pq.sort(sorter);
          // next set of median cuts with the second sorting
          if (colorCount > pq.size) {
            Quantizer.splitBoxes(pq, sorter, colorCount, histo);
          }
          // Reverses the sorted queue before the boxes are copied into the result, which fixes the
          // order of entries in the palette.
          pq.reverse();
          colors = new Quantizer.Result();
          for (int i = 0, len = pq.size; i < len; i++) {
            final Quantizer.Box box = (Quantizer.Box) pq.get(i);
            colors.boxes.add(box);
          }
        } else {
          colors = null;
        }
        if (colors != null) {
          // Convert to an ARGB int array.
          final ObjectList out = colors.boxes;
          final int boxCount = out.size;
          final int[] outputPalette = new int[boxCount];
          for (int i = 0; i < boxCount; i++) {
            final Quantizer.Box vBox = (Quantizer.Box) out.get(i);
            // A box without a cached average gets one here: the count-weighted mean of its cell
            // centres, scaled by 8 back to 8 bits. For example, one cell r = 25 holding 3 pixels
            // gives rsum = 25.5 × 3 × 8 = 612, and 612 / 3 = 204.
            if (vBox.average == null) {
              int ng = 8;
              int total = 0;
              int rsum = 0;
              int gsum = 0;
              int bsum = 0;
              int rw = vBox.rMin;
              for (; rw <= vBox.rMax; rw++) {
                for (int gw = vBox.gMin; gw <= vBox.gMax; gw++) {
                  for (int bw = vBox.bMin; bw <= vBox.bMax; bw++) {
                    final int hval = vBox.histogram[Quantizer.histogramIndex(rw, gw, bw)];
                    final double weight = hval;
                    gsum = (int) ((gw + 0.5) * weight * ng + gsum);
                    bsum = (int) ((bw + 0.5) * weight * ng + bsum);
                    total += hval;
                    rsum = (int) ((rw + 0.5) * weight * ng + rsum); } } }
              // An empty box has no weight to divide by, so its average is the midpoint of its
              // bounds; for example, rMin = rMax = 25 gives (51 × 8) / 2 = 204.
              if (total > 0) {
                vBox.average = new int[]{rsum / total, gsum / total, bsum / total};
              } else {
                vBox.average = new int[]{((vBox.rMin + vBox.rMax + 1) * ng) / 2,
                    ((vBox.gMin + vBox.gMax + 1) * ng) / 2,
                    ((vBox.bMin + vBox.bMax + 1) * ng) / 2}; } }
            final int[] rgb = vBox.average;
            // Each average is at most 252 (cell centre 31.5 × 8), so every channel fits its byte,
            // and alpha is forced opaque.
            outputPalette[i] = 0xFF000000 | (rgb[0] << 16) | (rgb[1] << 8) | (rgb[2]); }
          output.colors = outputPalette;
        } else {
          Log2.error("ColorThief: error obtaining color table, i.e. 'null'" + " for "
              + image.getWidth() + "x" + image.getHeight()
              + " and " + colorCount + " colors.");
          // Fallback for an image whose pixels were all filtered out: a two-entry palette of white
          // and black.
          output.colors = new int[]{ 0xFFFFFFFF, 0xFF000000 }; }
      }
      return output; } else if (colorCount <= 256) {
        WuQuantizer output = new WuQuantizer();
        final byte[] sourceRaw = image.getRawArray();
        final int[] sourcePixels;
        // Repacks each A, R, G, B byte quad into one int ordered R, G, B, A from high byte to low,
        // the form passed to the Cube. A null raw array is passed on as null.
        if (sourceRaw != null) {
          if ((sourceRaw.length % 4) != 0) {
            throw new UncheckedException(
                "Array length not a multiple of 4 (to fit int)."); }
          int inputPixels = sourceRaw.length / 4;
          sourcePixels = new int[inputPixels];
          for (int pixelI = 0; pixelI < inputPixels; pixelI += 1) {
            int aI = 0xFF & (sourceRaw[pixelI * 4]);
            int rI = 0xFF & (sourceRaw[(pixelI * 4) + 1]);
            int gI = 0xFF & (sourceRaw[(pixelI * 4) + 2]); 
            int bI = 0xFF & (sourceRaw[(pixelI * 4) + 3]);

            sourcePixels[pixelI] = (rI << 24) + (gI << 16) + (bI << 8) + (aI); }
        } else {
          sourcePixels = null; }

        // Quantize.
        int w = image.getWidth();
        int h = image.getHeight();
        // The histogram and entries below are indexed up to 32767, one slot per 5-bit R, G, B
        // triple. As the averaging loop decodes it, the slot layout is B << 10 | G << 5 | R.
        WuQuantizer.Cube cube = new WuQuantizer.Cube(w, h, sourcePixels);
        output.cube = cube;
        cube.boxes = new WuQuantizer.Box[256];
        cube.entries = new int[32768];

        // Collect the occupied histogram slots into the first box.
        WuQuantizer.Box cubeRed = new WuQuantizer.Box();
        int[] histogram = cube.histogram;
        int volume = 0;
        // Lists occupied slots in ascending order at the front of entries, with volume counting
        // them. The first box covers that whole range and takes the total pixel count as its
        // weight; an image with no occupied slot gives end = -1.
        for (int i = 0; i <= 32767; i++) {
          if (histogram[i] != 0) {
            cube.entries[volume] = i;
            cubeRed.weight += histogram[i]; // weight
            volume++; } }

        cubeRed.start = 0;
        cubeRed.end = volume - 1;
        cubeRed.level = 0;

        cube.fitBounds(cubeRed);

        cube.boxes[0] = cubeRed;

        // split loop
        int k = 1;
        int axis = 0;
        // Each pass splits one box in two, appending the new box at index k. The loop stops early
        // when no box holds more than one slot, leaving k as the number of boxes.
        for (; k < colorCount; k++) {

          // find the splittable box with the lowest level
          int lowestLevel = 255;
          int splitIndex = -1;
          for (int i = 0; i < k; i++) {
            WuQuantizer.Box candidate = cube.boxes[i];
            if (candidate.start != candidate.end) {
              int d = candidate.level;
              if (d < lowestLevel) {
                splitIndex = i;
                lowestLevel = d; } } }

          if (splitIndex == -1) {
            break; }

          WuQuantizer.Box box = cube.boxes[splitIndex];

          // get the boxes size (every ending dimension)
          int inr = box.rMax - box.rMin;
          int ing = box.gMax - box.gMin;
          int inb = box.bMax - box.bMin;

          // determine the cut axis: 0 is R, 1 G and 2 is B
          if ((inr >= ing) && (inr >= inb)) {
            axis = 0; }
          if ((ing >= inr) && (ing >= inb)) {
            axis = 1; }
          if ((inb >= inr) && (inb >= ing)) {
            axis = 2; }

          // Regroup the slot bits so that the cut axis sorts first.
          int[] s = cube.entries; // Source.
          {
            int i = box.start;
            int end = box.end;
            if (axis == 0) {
              while (i <= end) {
                int slot = s[i];
                s[i] = (slot >> 5) | ((slot & 0x1F) << 10);
                i++;
              }
            } else if (axis == 1) {
              while (i <= end) {
                int slot = s[i];
                s[i] = ((slot >> 10) << 5) | (((slot >> 5) & 0x1F) << 10) | (slot & 0x1F);
                i++;
              } } }

          WuQuantizer.Cube.sortRange(box.start, box.end, cube.entries);

          // Restore the original slot bit layout.
          {
            int[] s2 = cube.entries;
            int i2 = box.start;
            int end = box.end;
            if (axis == 0) {
              while (i2 <= end) {
                int slot = s2[i2];
                s2[i2] = ((slot & 0x3FF) << 5) | (slot >> 10);
                i2++;
              }
            } else if (axis == 1) {
              while (i2 <= end) {
                int slot = s2[i2];
                s2[i2] = (((slot >> 5) & 0x1F) << 10) | ((slot >> 10) << 5) | (slot & 0x1F);
                i2++; } } }

          // Walk to the median weight.
          int half_weight = box.weight / 2;
          int base_weight = 0;
          int i = box.start;
          while ((i <= box.end - 1) && (base_weight < half_weight)) {
            base_weight += histogram[cube.entries[i]];
            i++; }

          WuQuantizer.Box child;

          child = new WuQuantizer.Box();

          child.start = box.start;
          child.end = i - 1;
          child.weight = base_weight;
          child.level = box.level + 1;

          cube.fitBounds(child);
          // The first half replaces the parent in place and the second half is appended at index
          // k, so boxes 0..k stay filled with no gaps.
          cube.boxes[splitIndex] = child;

          child = new WuQuantizer.Box();

          child.start = i;
          child.end = box.end;
          child.weight = box.weight - base_weight;
          child.level = box.level + 1;

          cube.fitBounds(child);
          cube.boxes[k] = child;
        }

        cube.reds = new byte[256];
        cube.greens = new byte[256];
        cube.blues = new byte[256];

        // Averages each box's slot values, with each 5-bit channel shifted left by 3 and weighted
        // by pixel count; total is the box weight, so it equals the summed counts.
        for (int j = 0; j < k; j++) {
          WuQuantizer.Box cubedKk = cube.boxes[j];
          float rSum = 0;
          float gSum = 0;
          float bSum = 0;
          for (int i = cubedKk.start; i <= cubedKk.end; i++) {
            int slot = cube.entries[i];
            float weight = histogram[slot];
            rSum += ((slot & 0x1F) << 3) * weight; // R
            gSum += ((slot >> 2) & 0xF8) * weight; // G
            bSum += ((slot >> 7) & 0xF8) * weight; // B
          }
          float total = cubedKk.weight;

          // 255/248 stretches the 5-bit values back to the full 8-bit range.
          int vr = (int) (rSum / total) * 255 / 248;
          int vg = (int) (gSum / total) * 255 / 248;
          int vb = (int) (bSum / total) * 255 / 248;

          cube.reds[j] = (byte) (vr);
          cube.greens[j] = (byte) (vg);
          cube.blues[j] = (byte) (vb);
        }

        // Map each occupied slot to its palette index.
        for (int j = 0; j < k; j++) {
          WuQuantizer.Box thisBox = cube.boxes[j];
          for (int i = thisBox.start; i <= thisBox.end; i++) {
            // This overwrites the pixel counts, so it must run after the colour averaging that
            // still reads them.
            histogram[cube.entries[i]] = j;
          } }

        output.colors = new int[colorCount];
        for (int j = 0; j < colorCount; j++) {
          WuQuantizer.Cube result = output.cube;
          // Packs the channel bytes as opaque ARGB; the 0xFF masks undo Java's sign extension of
          // byte values above 127.
          output.colors[j] =
              0xFF000000 | ((0xFF & (result.reds[j])) << 16) // R
                  | ((0xFF & (result.greens[j])) << 8) // G
                  | (0xFF & (result.blues[j])); // B
        }
        return output; } else {
      Palette output;
      // Octree branch for counts above 256; the alpha returned by argbAt is ignored.
      OctTreePalette oTPQ = new OctTreePalette();
      oTPQ.tree = new OctTreePalette.Tree(colorCount);
      int imgWidth = image.getWidth();
      int imgHeight = image.getHeight();
      for (int imgAndAlphaY = 0; imgAndAlphaY < imgHeight;) {
        for (int imgAndAlphaX = 0; imgAndAlphaX < imgWidth;) {
          OctTreePalette.Tree src = oTPQ.tree;
          final int argb = image.argbAt(imgAndAlphaX, imgAndAlphaY);
          int r = (argb >> 16) & 0xFF;
          int g = (argb >> 8) & 0xFF;
          int b = (argb) & 0xFF;
          // Insert the color into the tree.
          {
            OctTreePalette.Tree.Node current = src.root;
            int depth = 0;
            while (true) {
              // Descent is capped at six levels; reaching depth 6 without finding a leaf is
              // logged, and the colour is not added.
              if (depth > 5) {
                Log2.error("RGBPaletteOctTree/insertColor failed.");
                break; }
              // The child index takes one bit per channel at this depth, with red worth 4, green 2
              // and blue 1. For example, r=200, g=30, b=255 at depth 0 (bit 128) gives 5.
              int bit = 128 >> depth;
              int i = 4 * ((r & bit) != 0 ? 1 : 0)
                  + 2 * ((g & bit) != 0 ? 1 : 0)
                  + 1 * ((b & bit) != 0 ? 1 : 0);
              OctTreePalette.Tree.Node nextChild = current.children[i];
              // A new node is recorded in its depth's level list. One created at depth 5 becomes a
              // leaf holding this pixel's sums and raises leafCount.
              if (nextChild == null) {
                current.childCount++;
                nextChild = new OctTreePalette.Tree.Node();
                current.children[i] = nextChild;
                current.leaf = false;
                src.levels[depth].add(nextChild);
                if (depth == 5) {
                  nextChild.leaf = true;
                  nextChild.redSum = r;
                  nextChild.blueSum = b;
                  nextChild.greenSum = g;
                  nextChild.pixelCount = 1;
                  ++(src.leafCount);
                  break; } } else
              if (nextChild.leaf) {
                nextChild.pixelCount++;
                nextChild.redSum += r;
                nextChild.greenSum += g;
                nextChild.blueSum += b;
                break; }
              current = nextChild;
              ++depth; } }
          src = oTPQ.tree;
          // Reduction is checked after every pixel, as soon as leafCount exceeds maxColors.
          if (src.leafCount > src.maxColors) {
            src.reduce(src.maxColors);
          }
          imgAndAlphaX++;
        }
        imgAndAlphaY++;
      }

      OctTreePalette.Tree src = oTPQ.tree;
      int numNodes = src.leafCount;
      int nodeIndex = 0;
      // The palette array is sized by the leaf count left after the last reduction, and
      // collectColors fills it from the root starting at index 0.
      int[] paletteValues = new int[numNodes];

      src.collectColors(src.root, paletteValues, nodeIndex);

      oTPQ.colors = paletteValues;
      output = oTPQ;
      return output; } }

  /**
   * Returns the index of the palette entry with the smallest squared RGB distance, ignoring alpha.
   * The first entry wins on ties, and an empty palette gives -1. The largest possible distance, 3
   * × 255², fits in an int.
   */
  public int findNearest(final int argb) {
    final int red = (argb >> 16) & 0xFF;
    final int green = (argb >> 8) & 0xFF;
    final int blue = argb & 0xFF;
    int minI = -1;
    int minDist = Integer.MAX_VALUE;
    int candDist;
    for (int i = 0, len = this.size(); i < len; i++) {
      final int otherColor = this.getColor(i);
      final int rOther = red - ((otherColor >> 16) & 0xFF);
      final int gOther = green - ((otherColor >> 8) & 0xFF);
      final int bOther = blue - ((otherColor) & 0xFF);
      candDist = bOther * bOther + (gOther * gOther + rOther * rOther);
      if (candDist < minDist) {
        minDist = candDist;
        minI = i; } }
    return minI; }

}
