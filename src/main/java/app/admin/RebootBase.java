/*
 * Abstract drawable lookup for the server reboot dialog. TYPE resolves through RebootPageFactory,
 * and implementations receive, through setListener, the BootChannel used to send the reboot
 * request.
 */
package app.admin;

import app.topic.BootChannel;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class RebootBase extends PainterDelegate.DrawLookup {
  public static final RebootBaseType TYPE = new RebootBaseType();

  public abstract void setListener(BootChannel callback);

  public RebootBase(Resolvers.Cache session) {
    super(session);
  }

  public static final class RebootBaseType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
      return new RebootPageFactory();
    }
  }
}
