/*
 * Resolver that builds a new DefaultViewImpl for each cache it receives.
 */
package app.account3;

import app.view2.Resolvers;

public final class ViewFactory extends BaseScreenFactory {

    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache key) {
        return new DefaultViewImpl(key);
    }
}
