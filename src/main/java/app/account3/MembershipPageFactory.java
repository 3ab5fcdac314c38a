/*
 * Type key that returns a fresh SettingsPageFactory on each createResolver call.
 */
package app.account3;

import app.view2.Resolvers;

public final class MembershipPageFactory extends Resolvers.Lookup.TypeKey {
  @Override
  public final Resolvers.Resolver createResolver() {
    return new SettingsPageFactory();
  }

}
