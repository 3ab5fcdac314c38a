/*
 * Abstract drawable lookup for the admin guide. Its shared TYPE key creates an AdminGuideFactory
 * as resolver, so a cache asked for TYPE gets a new AdminGuideScreen.
 */
package app.admin;

import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class AdminGuideBase extends PainterDelegate.DrawLookup {
  /**
   * A single static key instance, so every cache lookup for the admin guide uses the same
   * identity.
   */
  public static final AdminGuideType TYPE = new AdminGuideType();

  public AdminGuideBase(Resolvers.Cache session) {
    super(session);
  }

  public static final class AdminGuideType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
      return new AdminGuideFactory();
    }
  }
}
