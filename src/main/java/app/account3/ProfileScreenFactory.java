/*
 * Resolver that returns a new MemberListScreen.MemberListController on each call, without using
 * the cache.
 */
package app.account3;

import app.view2.Resolvers;

public final class ProfileScreenFactory extends MemberListScreen.MemberListFactoryBase
{
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache r) {
        return new MemberListScreen.MemberListController();
    }
}
