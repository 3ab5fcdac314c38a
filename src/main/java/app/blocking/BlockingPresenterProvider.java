/*
 * Resolver for the blocking presenter: each resolve2 call builds a new BlockingPresenter, and the
 * inherited getType returns its type key.
 */
package app.blocking;

import app.view2.Resolvers;

public final class BlockingPresenterProvider extends BlockingScreen.BlockingPresenterFactory {

      public BlockingPresenterProvider() {
      }

      @Override
      public final Resolvers.Lookup resolve2 (Resolvers.Cache cache) {
        return new BlockingScreen.BlockingPresenter();
      }
}
