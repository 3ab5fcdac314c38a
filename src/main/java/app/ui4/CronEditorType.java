package app.ui4;

import app.view2.Lookup.Cache;
import app.view2.Lookup.ViewLookup;

/**
 * Resolves to a CronEditorForm; the cache argument is not used.
 */
public final class CronEditorType extends CronEditor.CronEditorResolverBase {

  @Override
  public final ViewLookup resolve(Cache cache) {
    return new CronEditor.CronEditorForm();
  }
}
