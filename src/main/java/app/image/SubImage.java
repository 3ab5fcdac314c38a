/*
 * Presents a rectangle of another bitmap as a bitmap of its own. Each pixel getter and setter adds
 * the offset and forwards to the source, so writes change the source's pixels. getRawArray and
 * getData copy the rectangle into a new array in the four-byte alpha, red, green, blue layout.
 * toMutable delegates to subBitmap.
 */
package app.image;

public final class SubImage extends AbstractBitmap {

  public final AbstractBitmap source;
  public final int offsetX;
  public final int offsetY;
  public final int width;
  public final int height;

  /**
   * Offsets and size are stored as given; coordinates outside the source are handled only by the
   * source's own accessors.
   */
  public SubImage(int x, int y, int width, int height, AbstractBitmap source) {
    this.source = source;
    this.offsetX = x;
    this.offsetY = y;
    this.width = width;
    this.height = height;
  }

  @Override public ByteImage toMutable() {
    // subBitmap is called with this window's own coordinates, so (0, 0, width, height) spans the
    // whole window, not the whole source.
    return subBitmap(0, 0, width, height);
  }

  @Override public int getWidth() {
    return width;
  }

  @Override public int getHeight() {
    return height;
  }

  @Override public byte[] getRawArray() {
    // Each call allocates a fresh array, so getData and getRawArray never share storage with the
    // source.
    byte[] data = new byte[width * 4 * height];
    this.fillBytes(data);
    return data;
  }

  @Override public byte[] getData() {
    return getRawArray();
  }

  public void fillBytes(byte[] dst) {
    for (int y = 0; y < height; y++) {
      for(int x = 0; x < this.width; ++x) {
        // In a 5-pixel-wide window, pixel (1, 2) lands at (2*5+1)*4 = 44; dst must hold at least
        // width*height*4 bytes.
        int pixel = (y * this.width + x) * 4;
        dst[pixel + 0] = this.getAlpha(x, y);
        dst[pixel + 1] = this.getRed(x, y);
        dst[pixel + 2] = this.getGreen(x, y);
        dst[pixel + 3] = this.getBlue(x, y);
      }
    }
  }

  @Override public byte getAlpha(int x, int y) {
    return source.getAlpha(offsetX + x, offsetY + y);
  }

  @Override public byte getRed(int x, int y) {
    return source.getRed(offsetX + x, offsetY + y);
  }

  @Override public byte getGreen(int x, int y) {
    return source.getGreen(offsetX + x, offsetY + y);
  }

  @Override public byte getBlue(int x, int y) {
    return source.getBlue(offsetX + x, offsetY + y);
  }

  @Override public void setAlpha(int x, byte a, int y) {
    source.setAlpha(offsetX + x, a, offsetY + y);
  }

  @Override public void setRed(int x, byte r, int y) {
    source.setRed(offsetX + x, r, offsetY + y);
  }

  @Override public void setGreen(int x, byte g, int y) {
    source.setGreen(offsetX + x, g, offsetY + y);
  }

  @Override public void setBlue(int x, byte b, int y) {
    source.setBlue(offsetX + x, b, offsetY + y);
  }

}
