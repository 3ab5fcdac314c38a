/*
 * Describes four edge distances around a rectangle. BaseInsets derives the has checks, equality,
 * hashing and text from the four getters alone.
 */
package app.display;

/**
 * A class that represents some space around a rectangle.
 */
public interface Insets {

    /**
     * The generic Insets object that returns zero for all insets.
     */
    ImmutableInsets ZERO = new ImmutableInsets(0, 0, 0, 0);

    boolean hasTop();

    int getTop();

    boolean hasRight();

    int getLeft();

    int getRight();

    boolean hasBottom();

    int getBottom();

    abstract class BaseInsets implements Insets {

        @Override
        public final boolean equals(Object o) {
            // Any Insets of any class is equal when all four values match.
            if (o == null) return false;
            if (o instanceof Insets) {
                Insets insets = (Insets)o;
                int L = insets.getLeft();
                int R = insets.getRight();
                int T = insets.getTop();
                int B = insets.getBottom();
                return getLeft() == L &&
                        getRight() == R &&
                        getTop() == T &&
                        getBottom() == B;
            }
            return false;
        }

        @Override
        public final boolean hasTop() {
            // True for any non-zero value, negatives included; hasLeft is declared only on
            // BaseInsets, not on the interface.
            return getTop()!= 0;
        }

        @Override
        public final boolean hasRight() {
            return getRight()!= 0;
        }

        @Override
        public final boolean hasBottom() {
            return getBottom()!= 0;
        }

        public final boolean hasLeft() {
            return getLeft()!= 0;
        }

        @Override
        public final int hashCode() {
            // Each side is shifted toward its own byte, but values above 255 or below zero spill
            // into other bits, so different insets can share a hash; equal insets still hash
            // alike.
            return getLeft()<< 24 ^ getRight()<< 16 ^ getTop()<< 8 ^ getBottom();
        }

        @Override
        public final String toString() {
            return "L=" + getLeft() + ", " +
                   "R=" + getRight() + ", " +
                   "T=" + getTop() + ", " +
                   "B=" + getBottom();
        }
    }
}
