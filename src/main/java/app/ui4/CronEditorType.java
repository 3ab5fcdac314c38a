/*
 * Resolver for CronEditorTypeBase.TYPE; each resolve2 call builds a new CronEditorForm, not using
 * the cache.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class CronEditorType extends CronEditor.CronEditorResolverBase {

  @Override
  public final Lookup resolve2(Cache cache) {
    return new CronEditor.CronEditorForm();
  }
}
