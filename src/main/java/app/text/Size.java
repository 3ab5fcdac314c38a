/*
 * Holds a long width and height without validating either value.
 */
package app.text;

public final class Size {

    public final long width;
    public final long height;

    public Size(long width, long height) {
        this.width = width;
        this.height = height;
    }

}
