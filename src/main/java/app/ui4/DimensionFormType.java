/*
 * Resolver for DimensionFormBase.TYPE; each resolve2 call builds a new DimensionForm on the given
 * cache.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class DimensionFormType extends DimensionEditor.DimensionTypeBase {

  @Override
  public final Lookup resolve2(Cache cache) {
    return new DimensionEditor.DimensionForm(cache);
  }
}
