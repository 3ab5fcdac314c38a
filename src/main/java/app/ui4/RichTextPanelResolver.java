/*
 * Resolver base whose getType reports RichTextPanelBase.TYPE; subclasses supply resolve2.
 */
package app.ui4;

import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;

public abstract class RichTextPanelResolver implements Resolver {

  @Override
  public TypeKey getType() {
    return RichTextPanelBase.TYPE;
  }
}
