/*
 * Resolver for the proxy-model key that returns a new ProxyEditor on every call.
 */
package apidoc;

import app.view2.Resolvers;

public final class ProxyEditorFactory extends ProxySettingsPage.ProxyModelBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache scope) {
        return new ProxySettingsPage.ProxyEditor();
    }
}
