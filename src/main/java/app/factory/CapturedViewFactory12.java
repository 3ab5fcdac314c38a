/*
 * Builds TintEditor.TintEditorView from the resolver cache plus the LoaderConfig captured when
 * this descriptor was made.
 */
package app.factory;

import app.avatar3.TintEditor;
import app.loader.LoaderConfig;
import app.view2.Resolvers;

public final class CapturedViewFactory12 extends TintEditor.TintEditorDescriptor {
    public final LoaderConfig loader;

    public CapturedViewFactory12(LoaderConfig loader) {
        this.loader = loader;
    }

    /**
     * Makes a new view per call, and this code passes the loader config through without changing
     * it.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new TintEditor.TintEditorView(cache, loader);
    }
}
