/*
 * Creates a new TemplateEditorPage.TemplateEditorPanel from the cache passed to resolve2, and
 * nothing else is captured.
 */
package app.factory;

import app.ui.TemplateEditorPage;
import app.view2.Resolvers;

public final class ViewFactory22 extends TemplateEditorPage.TemplateEditorProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new TemplateEditorPage.TemplateEditorPanel(cache);
    }
}
