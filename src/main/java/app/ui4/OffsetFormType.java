/*
 * Resolver for OffsetFormBase.TYPE; each resolve2 call builds a new OffsetForm on the given cache.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class OffsetFormType extends OffsetEditor.OffsetTypeBase {

  @Override
  public final Lookup resolve2(Cache cache) {
    return new OffsetEditor.OffsetForm(cache);
  }
}
