/*
 * Base resolver whose getType returns ScreenTypeBase.TYPE, the key whose resolver is
 * SupportScreenFactory, a subclass of this class.
 */
package app.blocking;

import app.view2.Resolvers;

public abstract class ScreenFactoryBase implements Resolvers.Resolver {

      public ScreenFactoryBase() {
      }

      @Override
      public final Resolvers.Lookup.TypeKey getType() {
        return ScreenTypeBase.TYPE;
      }
}
