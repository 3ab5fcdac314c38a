package app.ui4;

import app.view2.Lookup.Resolver;
import app.view2.Lookup.ViewLookup.TypeKey;

/**
 * Key whose resolver is a PageViewFactory.
 */
public final class RichTextPanelTypeKey extends TypeKey {

  @Override
  public Resolver createResolver() {
    return new PageViewFactory();
  }
}
