package color;

/**
 * Four offsets added to hue, saturation, brightness and alpha; all zero when made without values.
 */
public final class ColorOffset {
  public final float first;
  public final float second;
  public final float third;
  public final float fourth;

  public ColorOffset() {
    this(0.0f, 0.0f, 0.0f, 0.0f);
  }

  public ColorOffset(float first, float second, float third, float fourth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  public final String format() {
    return first + "," + second + "," + third + "," + fourth;
  }
}
