/*
 * Profile-editor resolver type whose resolve2 builds a new ProfileEditorContent over the given
 * cache on each call.
 */
package app.account3;

import app.view2.Resolvers;

public final class ContentFactory extends ProfileEditor.ProfileEditorType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ProfileEditor.ProfileEditorContent(cache);
    }
}
