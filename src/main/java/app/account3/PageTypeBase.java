/*
 * Resolver base whose lookup type is always MembershipPage.factory; subclasses supply resolution.
 */
package app.account3;

import app.view2.Resolvers;

public abstract class PageTypeBase implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return MembershipPage.factory;
    }
}
