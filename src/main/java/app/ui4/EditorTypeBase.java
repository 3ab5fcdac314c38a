/*
 * Resolver base whose getType always reports EditorBase.TYPE; subclasses supply resolve2.
 */
package app.ui4;

import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;

public abstract class EditorTypeBase implements Resolver {

  @Override
  public TypeKey getType() {
    return EditorBase.TYPE;
  }
}
