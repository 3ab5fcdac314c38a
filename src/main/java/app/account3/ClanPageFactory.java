package app.account3;

import app.view2.Resolvers;

/**
 * Creates PersonalDataPage content bound to the given cache.
 */
public final class ClanPageFactory extends PersonalDataPage.PersonalDataProvider {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
    return new PersonalDataPage.PersonalDataContent(cache);
  }

}
