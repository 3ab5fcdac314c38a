/*
 * Resolver that builds a new SupportScreen on the given cache for each resolve2 call.
 */
package app.blocking;

import app.view2.Resolvers;

public final class SupportScreenFactory extends ScreenFactoryBase {

      public SupportScreenFactory() {
      }

      @Override
      public final Resolvers.Lookup resolve2 (Resolvers.Cache cache) {
        return new SupportScreen(cache);
      }
    }
