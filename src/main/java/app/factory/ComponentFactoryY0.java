/*
 * Wraps a BucketedSpriteBatch by handing it to AlignedWrapper's constructor. Its acquire and
 * release overrides are empty, so both hooks do nothing here.
 */
package app.factory;

import app.animation.BucketedSpriteBatch;
import app.decor.AlignedWrapper;

public final class ComponentFactoryY0 extends AlignedWrapper {
   public ComponentFactoryY0(BucketedSpriteBatch spriteBatch) {
      super(spriteBatch);
   }

   @Override
   public void acquire() {
   }

   @Override
   public void release() {
   }
}
