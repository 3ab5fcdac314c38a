/*
 * Has no fields, and its resolve2 builds a new ImageUploadPanel from the supplied cache and
 * nothing else.
 */
package app.factory;

import app.upload2.ImageUploadPanel;
import app.upload2.ImageUploadType;
import app.view2.Resolvers;

public final class ViewFactory34 extends ImageUploadType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ImageUploadPanel(cache);
    }
}
