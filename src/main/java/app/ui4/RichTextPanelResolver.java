package app.ui4;

import app.view2.Lookup.Resolver;
import app.view2.Lookup.ViewLookup.TypeKey;

/**
 * Resolver base bound to RichTextPanelBase.TYPE.
 */
public abstract class RichTextPanelResolver implements Resolver {

  @Override
  public TypeKey getType() {
    return RichTextPanelBase.TYPE;
  }
}
