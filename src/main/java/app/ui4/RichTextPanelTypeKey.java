/*
 * Type key for RichTextPanelBase whose createResolver returns a new PageViewFactory on each call.
 */
package app.ui4;

import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;

public final class RichTextPanelTypeKey extends TypeKey {

  @Override
  public Resolver createResolver() {
    return new PageViewFactory();
  }
}
