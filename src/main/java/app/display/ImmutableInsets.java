/*
 * Fixed inset values set once at construction; the has checks, equality, hashing and text come
 * from BaseInsets.
 */
package app.display;

public final class ImmutableInsets extends Insets.BaseInsets {

    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    /**
     * Arguments come in left, right, top, bottom order, so new ImmutableInsets(1, 2, 3, 4) has a
     * top of 3.
     */
    public ImmutableInsets(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    final public int getTop() {
        return this.top;
    }

    @Override
    final public int getLeft() {
        return this.left;
    }

    @Override
    final public int getRight() {
        return this.right;
    }

    @Override
    final public int getBottom() {
        return this.bottom;
    }
}
