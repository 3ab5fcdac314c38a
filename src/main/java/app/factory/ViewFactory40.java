/*
 * Creates a new EventEditorScreen.EventEditorView from the resolver cache whenever resolve2 runs,
 * and the factory has no fields.
 */
package app.factory;

import app.ui.EventEditorScreen;
import app.view2.Resolvers;

public final class ViewFactory40 extends EventEditorScreen.EventEditorModel {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new EventEditorScreen.EventEditorView(cache);
    }
}
