/*
 * Resolver for the result page type; each resolve2 call builds a new ResultPage on the given
 * cache.
 */
package app.ui2;

import app.view2.Resolvers;

public final class ScreenFactory extends ResultScreen.PageTypeProvider {
    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache c_) {
        return new ResultScreen.ResultPage(c_);
    }
}
