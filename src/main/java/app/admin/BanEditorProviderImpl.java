/*
 * Resolver for BanEditorBase.factory that creates a new BanEditorPlugin.BanEditorWindow on the
 * given cache.
 */
package app.admin;

import app.admin.BanEditorPlugin.BanEditorProviderBase;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;

public final class BanEditorProviderImpl extends BanEditorProviderBase {
   @Override
   public final Lookup resolve2(Resolvers.Cache cache) {
      return new BanEditorPlugin.BanEditorWindow(cache);
   }
}
