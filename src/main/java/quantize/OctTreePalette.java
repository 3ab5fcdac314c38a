package quantize;

import app.store2.ObjectList;
import color.Palette;

/**
 * A palette of more than 256 colours found with an octree: each colour walks down by one bit of
 * red, green and blue per level, and the deepest branches are merged while there are too many
 * leaves.
 */
public final class OctTreePalette extends Palette {

  public Tree tree;

  /**
   * The octree with its nodes listed per level, six levels deep.
   */
  public static final class Tree {
    public final Node root = new Node();
    /** The nodes created at each depth below the root. */
    public final ObjectList<Node>[] levels;
    public int leafCount;
    public final int maxColors;

    @SuppressWarnings("unchecked")
    public Tree(final int maxColors) {
      this.maxColors = maxColors;
      this.levels = new ObjectList[6];
      for (int i = 0; i < this.levels.length; i++) {
        this.levels[i] = new ObjectList<Node>(16, 0); } }

    /**
     * Merges the children of the deepest branch nodes into them, the branch with the fewest
     * pixels first, until at most maxColors leaves remain.
     */
    public void reduce(final int maxColors) {
      while (this.leafCount > maxColors) {
        Node reducible = null;
        for (int depth = this.levels.length - 2; depth >= 0 && reducible == null; depth--) {
          final ObjectList<Node> level = this.levels[depth];
          int fewest = Integer.MAX_VALUE;
          for (int i = 0; i < level.size; i++) {
            final Node node = level.get(i);
            if (!node.leaf && node.childCount > 0) {
              final int pixels = node.subtreePixels();
              if (pixels < fewest) {
                fewest = pixels;
                reducible = node; } } } }
        if (reducible == null) {
          return; }
        int redSum = 0;
        int greenSum = 0;
        int blueSum = 0;
        int pixelCount = 0;
        for (int i = 0; i < reducible.children.length; i++) {
          final Node child = reducible.children[i];
          if (child != null) {
            redSum += child.redSum;
            greenSum += child.greenSum;
            blueSum += child.blueSum;
            pixelCount += child.pixelCount;
            reducible.children[i] = null; } }
        this.leafCount -= reducible.childCount - 1;
        reducible.childCount = 0;
        reducible.leaf = true;
        reducible.redSum = redSum;
        reducible.greenSum = greenSum;
        reducible.blueSum = blueSum;
        reducible.pixelCount = pixelCount; } }

    /**
     * Writes the average colour of each leaf below the node, as opaque ARGB, from the given index
     * on; returns the index after the last one written.
     */
    public int collectColors(final Node node, final int[] out, int index) {
      if (node.leaf) {
        final int count = Math.max(1, node.pixelCount);
        out[index] = 0xFF000000 | ((node.redSum / count) << 16) | ((node.greenSum / count) << 8)
            | (node.blueSum / count);
        return index + 1; }
      for (final Node child : node.children) {
        if (child != null) {
          index = collectColors(child, out, index); } }
      return index; }

    /**
     * A node of the tree: a branch with up to eight children, or a leaf with the summed colours
     * of its pixels.
     */
    public static final class Node {
      public final Node[] children = new Node[8];
      public int childCount;
      public boolean leaf;
      public int redSum;
      public int greenSum;
      public int blueSum;
      public int pixelCount;

      /** The pixels of all leaves below this node. */
      public int subtreePixels() {
        if (this.leaf) {
          return this.pixelCount; }
        int total = 0;
        for (final Node child : this.children) {
          if (child != null) {
            total += child.subtreePixels(); } }
        return total; }
    }
  }
}
