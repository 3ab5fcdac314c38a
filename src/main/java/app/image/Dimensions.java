package app.image;

/**
 * Pixel size of an image.
 */
public interface Dimensions {

  /**
   * Returns the image's width in pixels.
   */
  int getWidth();

  /**
   * Returns the image's height in pixels.
   */
  int getHeight();

}
