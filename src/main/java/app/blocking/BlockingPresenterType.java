/*
 * Type key for the blocking presenter; createResolver hands back a new BlockingPresenterProvider
 * each time.
 */
package app.blocking;

import app.view2.Resolvers;

public final class BlockingPresenterType extends Resolvers.Lookup.TypeKey {

      public BlockingPresenterType() {
      }

      @Override
      public final Resolvers.Resolver createResolver() {
        return new BlockingPresenterProvider();
      }
    }
