/*
 * Resolver that creates an OfficialEventsPage on the cache it is passed.
 */
package app.ui;

import app.view2.Resolvers;

public final class OfficialEventsProvider extends CountryScreen {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache resolver) {
        return new OfficialEventsPage(resolver);
    }
}
