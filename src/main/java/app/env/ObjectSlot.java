/*
 * A Side that always reports Kind.VALUE and holds one bitmap, which get returns only for VALUE and
 * otherwise returns null.
 */
package app.env;

import app.image.AbstractBitmap;

public final class ObjectSlot implements Side {

  public final AbstractBitmap value;
  
  public ObjectSlot(AbstractBitmap value) {
    this.value = value;
  }
  
  @Override
  public final Kind kind() {
    return Kind.VALUE;
  }
  
  @Override
  public final Object get(Kind kind) {
    if (kind == Kind.VALUE) {
      return value;
    }
    return null;
  }
  
}
