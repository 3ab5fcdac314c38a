package app.ui4;

import app.view2.Lookup.Cache;
import app.view2.Lookup.ViewLookup;

/**
 * Resolves the offset form type key to an OffsetForm bound to the cache.
 */
public final class OffsetFormType extends OffsetEditor.OffsetTypeBase {

  @Override
  public final ViewLookup resolve(Cache cache) {
    return new OffsetEditor.OffsetForm(cache);
  }
}
