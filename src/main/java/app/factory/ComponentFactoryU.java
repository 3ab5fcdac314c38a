/*
 * Each resolve2 call creates a new GameEditorDialog.GameEditorDialogController from the supplied
 * cache, and the factory holds no fields.
 */
package app.factory;

import app.ui.GameEditorDialog;
import app.view2.Resolvers;

public final class ComponentFactoryU extends GameEditorDialog.GameEditorDialogProvider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new GameEditorDialog.GameEditorDialogController(cache);
   }
}
