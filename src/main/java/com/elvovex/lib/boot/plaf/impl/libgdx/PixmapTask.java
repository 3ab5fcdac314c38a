/*
 * Decodes an image file through a libGDX Pixmap and copies it pixel by pixel into an app ByteImage
 * in ARGB order. It then builds the product picked by the ordinal of the resource type: the bitmap
 * itself, resources with atlas pages, a sprite, a renderable, or a sprite with mipmaps. The pixmap
 * holds native memory, so it is disposed in the finally block. That block also frees the
 * application's load slot on every exit, including exceptions.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import com.badlogic.gdx.graphics.Pixmap;

import app.error.UncheckedException;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.platform2.GdxFile;
import app.render.TextureAtlasPages;
import app.render.TextureFactory;
import app.render4.Callback;
import app.resource.Resources;
import app.vfs.Handle;

public final class PixmapTask implements Runnable {

    public final LibgdxApplication app;
    public final Handle handle;
    public final LibgdxApplication.ResourceType type;
    public final Callback callback;
    public final Resources.Rendition rendition;
    public final TextureAtlasPages atlasPages;
    public final boolean compressed;

    public PixmapTask(
            Callback callback,
            Resources.Rendition rendition,
            Handle handle,
            TextureAtlasPages atlasPages,
            LibgdxApplication.ResourceType type,
            LibgdxApplication app,
            boolean compressed) {
        this.app = app;
        this.handle = handle;
        this.type = type;
        this.callback = callback;
        this.rendition = rendition;
        this.atlasPages = atlasPages;
        this.compressed = compressed;
    }

    @Override
    public final void run() {
        // Starts as null so the finally block can tell whether decoding got far enough to need
        // disposing.
        Pixmap pixmap = null;
        try {
        // The handle must be a GdxFile, and its libGDX file handle is decoded here. A failed cast
        // or decode throws out of run before any callback is made.
        pixmap = new Pixmap(((GdxFile) this.handle).handle);

        //.getPixel() in badlogic returns in a weird format:
        //
        //format 1:
        //
        //       8 bits            8 bits         8 bits         8 bits
        //  +----------------+--------------+-------------+--------------+
        //  |       R        |       G      |      B      |      A       |
        //  +----------------+--------------+-------------+--------------+
        //                   MSB                       LSB
        //
        //but our Bitmap expects format 2:
        //
        //       8 bits            8 bits         8 bits         8 bits
        //  +----------------+--------------+-------------+--------------+
        //  |       A        |       R      |      G      |      B       |
        //  +----------------+--------------+-------------+--------------+
        //                   MSB                       LSB

        int width = pixmap.getWidth();
        int height = pixmap.getHeight();
        ByteImage bitmap = AbstractBitmap.createBlank(width, height);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int pixel = pixmap.getPixel(x, y);
                // Rotates the RGBA word right by 8 bits. The left shift by 24 moves A into the top
                // byte, and the unsigned right shift by 8 moves R, G and B down one byte without
                // filling the top with ones when R is high. Example: 0x11223344 becomes
                // 0x44112233.
                bitmap.setArgb(x, y, pixel << 24 | pixel >>> 8);
            }
        }

        Callback callback = this.callback;

        // Every case reports full progress before delivering. The cases differ only in what they
        // build from the bitmap.
        switch (this.type.ordinal()) {
            case 0:
                callback.onProgress(1F);
                callback.onSuccess(bitmap);
                break;
            case 1:
                callback.onProgress(1F);
                callback.onSuccess(this.app.createResources(bitmap, rendition, atlasPages, compressed));
                break;
            case 2:
                callback.onProgress(1F);
                // Sprites use the bitmap's own width and height and a buffer converted from it.
                // The mipmapped case below builds the same way.
                callback.onSuccess(TextureFactory.createSprite(bitmap.width, bitmap.height, LibgdxApplication.bitmapToBuffer(bitmap), rendition, compressed));
                break;
            case 3:
                callback.onProgress(1F);
                callback.onSuccess(this.app.createRenderable(bitmap, rendition, compressed));
                break;
            case 4:
                callback.onProgress(1F);
                callback.onSuccess(TextureFactory.createSpriteWithMipmaps(bitmap.width, bitmap.height, LibgdxApplication.bitmapToBuffer(bitmap), rendition, compressed));
                break;
            default:
                // This throw still reaches the pixmap dispose and the slot release below.
                throw new UncheckedException("Callback type not implemented: " + callback);
        }
        } finally {

        // Disposal comes after delivery, since the ByteImage copy no longer depends on the pixmap.
        if (pixmap != null) {
            pixmap.dispose();
        }

        // Inside finally, so the slot is freed even when decoding or a callback throws.
        LibgdxApplication.releaseLoadSlot(app);
        }
    }
}
