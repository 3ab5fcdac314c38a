package app.admin;

import app.view2.Resolvers;

/**
 * Builds a CenteredDialogStep bound to the given cache.
 */
public final class CenteredDialogFactory extends CenteredDialog.CenteredDialogFactoryBase {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache session) {
    return new CenteredDialog.CenteredDialogStep(session);
  }
}
