/*
 * Base resolver whose getType is fixed to AccountPageBase.TYPE, leaving resolve2 to subclasses.
 */
package app.translation;

import app.view2.Resolvers;

public abstract class AccountPageTypeProvider implements Resolvers.Resolver {
    public AccountPageTypeProvider() {
    }

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return AccountPageBase.TYPE;
    }
}
