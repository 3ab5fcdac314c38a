/*
 * Draw lookup for map previews. Implementations receive a pack manager and a hashed pack URI
 * through setInputs before drawing. FACTORY is the key used to find them.
 */
package app.bundle;

import app.contact3.PackUri;
import app.pack.PackManager;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class MapPreviewBase extends PainterDelegate.DrawLookup {
    public static final MapPreviewType FACTORY = new MapPreviewType();

    public MapPreviewBase(Resolvers.Cache a_) {
        super(a_);
    }

    public abstract void setInputs(PackManager source,
            PackUri.PackUriWithHash target);

}
