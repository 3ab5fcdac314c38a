/*
 * Resolver for ItemEditorBase.TYPE: ignores the given cache and returns a new ItemEditorState.
 */
package app.avatar3;

import app.view2.Resolvers;

public final class ItemEditorTypeImpl extends ItemEditor.ItemEditorType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ItemEditor.ItemEditorState();
    }
}
