/*
 * Abstract draw lookup whose shared type key, factory, resolves through SettingsPageFactory.
 */
package app.account3;

import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class MembershipPage extends PainterDelegate.DrawLookup {
  public static final MembershipPageFactory factory = new MembershipPageFactory();

  public MembershipPage(Resolvers.Cache cache) {
    super(cache);
  }
}
