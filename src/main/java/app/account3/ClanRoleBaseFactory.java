package app.account3;

import app.view2.Resolvers;

/**
 * Base of the resolvers that build clan role pages; every one reports ClanRolePage.TYPE.
 */
public abstract class ClanRoleBaseFactory implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return ClanRolePage.TYPE;
    }
}
