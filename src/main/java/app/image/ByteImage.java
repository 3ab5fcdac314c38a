/*
 * Holds an image in one byte array with four bytes per pixel, in alpha, red, green, blue order and
 * rows stored one after another. getRawArray exposes the live array, while getData and toMutable
 * each work on a fresh copy.
 */
package app.image;

public final class ByteImage extends AbstractBitmap {

  public final byte[] data;
  public final int width;
  public final int height;

  public ByteImage(byte[] data, int width, int height) {
    this.data = data;
    this.width = width;
    this.height = height;
  }

  @Override public ByteImage toMutable() {
    byte[] pixels = new byte[data.length];
    System.arraycopy(data, 0, pixels, 0, data.length);
    return new ByteImage(pixels, width, height);
  }

  @Override public int getWidth() {
    return width;
  }

  @Override public int getHeight() {
    return height;
  }

  @Override public byte[] getRawArray() {
    return data;
  }

  @Override public byte[] getData() {
    byte[] data = new byte[this.data.length];
    System.arraycopy(this.data, 0, data, 0, data.length);
    return data;
  }

  @Override public byte getAlpha(int x, int y) {
    // Pixel (x, y) starts at (y*width + x)*4; in a 10-pixel-wide image, pixel (2, 1) starts at
    // (1*10+2)*4 = 48, so its alpha is byte 48 and its blue is byte 51.
    return data[(y*width+x)*4 + 0];
  }

  @Override public byte getRed(int x, int y) {
    return data[(y*width+x)*4 + 1];
  }

  @Override public byte getGreen(int x, int y) {
    return data[(y*width+x)*4 + 2];
  }

  @Override public byte getBlue(int x, int y) {
    return data[(y*width+x)*4 + 3];
  }

  /**
   * The setters take the value between x and y, unlike the getters' (x, y) order.
   */
  @Override public void setAlpha(int x, byte a, int y) {
    data[(y*width+x)*4 + 0] = a;
  }

  @Override public void setRed(int x, byte r, int y) {
    data[(y*width+x)*4 + 1] = r;
  }

  @Override public void setGreen(int x, byte g, int y) {
    data[(y*width+x)*4 + 2] = g;
  }

  @Override public void setBlue(int x, byte b, int y) {
    data[(y*width+x)*4 + 3] = b;
  }

}
