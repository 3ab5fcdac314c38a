/*
 * Concrete TintEditorDescriptor whose resolve2 builds a new TintEditorView for each cache slot it
 * is given.
 */
package app.avatar3;

import app.view2.Resolvers;

/**
 * @see TintEditor.TintEditorView
 */
public final class ChatListFactory extends TintEditor.TintEditorDescriptor {

    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache slot) {
        return new TintEditor.TintEditorView(slot);
    }
}
