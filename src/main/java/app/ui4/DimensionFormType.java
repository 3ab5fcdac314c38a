package app.ui4;

import app.view2.Lookup.Cache;
import app.view2.Lookup.ViewLookup;

/**
 * Resolves the dimension form type key to a DimensionForm bound to the cache.
 */
public final class DimensionFormType extends DimensionEditor.DimensionTypeBase {

  @Override
  public final ViewLookup resolve(Cache cache) {
    return new DimensionEditor.DimensionForm(cache);
  }
}
