/*
 * Decodes the image bytes of one file read and reports the result to the entry's callback. The
 * entry's type ordinal chooses between the platform's atlas decoding and three texture kinds built
 * from a libgdx Pixmap. Each branch reports full progress first, then success with the built
 * resource. Any exception, including an unhandled type, becomes onFailure with an IoException
 * naming the entry's handle. Either way, the application's load slot is released afterwards.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import app.error.IoException;
import app.error.UncheckedException;
import app.render.BufferedSprite;
import app.render.SizedTextureRegion;
import app.render.TextureFactory;
import app.render.WholeTextureRegion;
import app.resource.Resources;
import app.render4.DelayedTask;

import com.badlogic.gdx.graphics.Pixmap;

public final class GraphicDecodeTask extends DelayedTask {

    public final FileReadListener entry;
    public final byte[] data;

    @Override
    public final void run() {
        try {
            // decode graphic
            FileReadListener entry = this.entry;
            // Ordinal 1 goes through the platform's decodeGraphic into atlas pages. Ordinals 2, 3
            // and 4 decode here into a plain sprite, a mipmapped whole region and a mipmapped
            // sized region, and ordinal 0 or any other value reaches the default branch.
            switch (entry.type.ordinal()) {
                case 1:
                    entry.callback.onProgress(1f);
                    Resources texture = entry.app.decodeGraphic(data, entry.rendition, entry.atlasPages, entry.compressed);
                    entry.callback.onSuccess(texture);
                    break;

                case 2:
                    entry.callback.onProgress(1f);
                    // This cast requires entry.app to be a LibgdxPlatform; if it is not, the
                    // ClassCastException lands in the catch block and is reported as a failure.
                    LibgdxPlatform platform = (LibgdxPlatform) entry.app;
                    // create an pixel map
                    Pixmap pixmap = new Pixmap(data, 0, data.length);
                    // put into texture
                    BufferedSprite region = TextureFactory.createSprite(pixmap.getWidth(), pixmap.getHeight(), LibgdxApplication.pixmapToBuffer(pixmap), entry.rendition, entry.compressed);
                    // cleanup pixmap
                    pixmap.dispose();
                    // notify listener
                    entry.callback.onSuccess(region);
                    break;

                case 3:
                    entry.callback.onProgress(1f);
                    platform = (LibgdxPlatform) entry.app;
                    // create an pixel map
                    pixmap = new Pixmap(data, 0, data.length);
                    // put into texture
                    WholeTextureRegion region2 = TextureFactory.createMipmapRegion(pixmap.getWidth(), pixmap.getHeight(), LibgdxApplication.pixmapToBuffer(pixmap), entry.rendition, entry.compressed);
                    // cleanup pixmap
                    pixmap.dispose();
                    // notify listener
                    entry.callback.onSuccess(region2);
                    break;

                case 4:
                    entry.callback.onProgress(1f);
                    platform = (LibgdxPlatform) entry.app;
                    // create an pixel map
                    pixmap = new Pixmap(data, 0, data.length);
                    // put into texture
                    SizedTextureRegion region3 = TextureFactory.createSpriteWithMipmaps(pixmap.getWidth(), pixmap.getHeight(), LibgdxApplication.pixmapToBuffer(pixmap), entry.rendition, entry.compressed);
                    // cleanup pixmap
                    pixmap.dispose();
                    // notify listener
                    entry.callback.onSuccess(region3);
                    break;

                default:
                    // The throw happens inside the try, so an unknown type reaches the callback as
                    // onFailure rather than escaping run().
                    throw new UncheckedException("Callback type not implemented: " + entry.callback);
            }
        } catch (Exception e) {
            // The failure is reported, not rethrown, so execution continues to the load-slot
            // release below.
            entry.callback.onFailure(new IoException(e, "Error loading graphic: " + entry.handle));
        }

        // release our load slot
        LibgdxApplication.releaseLoadSlot(entry.app);
    }

    public GraphicDecodeTask(FileReadListener entry, byte[] data) {
        super();
        this.entry = entry;
        this.data = data;
    }
}
