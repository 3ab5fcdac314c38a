/*
 * Resolver for ItemEditorModelBase.TYPE that returns a new ItemEditorModel; the model uses the
 * shared cache, not the one passed here.
 */
package app.awards;

import app.view2.Resolvers;

public final class ItemEditorFactoryImpl extends ItemEditor.ItemEditorFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ItemEditor.ItemEditorModel();
    }
}
