package app.ui4;

import app.view2.Lookup.Resolver;
import app.view2.Lookup.ViewLookup.TypeKey;

/**
 * Resolver base bound to EditorBase.TYPE.
 */
public abstract class EditorTypeBase implements Resolver {

  @Override
  public TypeKey getType() {
    return EditorBase.TYPE;
  }
}
