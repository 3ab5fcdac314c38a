/*
 * Each resolve2 call builds a new PersonalDataPage.PersonalDataContent from the cache it receives,
 * and the factory keeps no fields.
 */
package app.factory;

import app.account3.PersonalDataPage;
import app.view2.Resolvers;

public final class ViewFactory33 extends PersonalDataPage.PersonalDataProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PersonalDataPage.PersonalDataContent(cache);
    }
}
