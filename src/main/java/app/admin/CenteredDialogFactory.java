package app.admin;

import app.account3.WatchModePage;
import app.view2.Resolvers;

/**
 * Builds a WatchModePage content bound to the given cache.
 */
public final class CenteredDialogFactory extends WatchModePage.WatchModeProvider {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache session) {
    return new WatchModePage.WatchModeContent(session);
  }
}
