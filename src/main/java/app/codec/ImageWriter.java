package app.codec;

import app.image.AbstractBitmap;
import app.loader.WriteBytesTask;
import app.loader.WriteTasks;
import app.png.PngEncoder;
import app.render4.VoidCallback;
import app.vfs.VfsNode;

/**
 * Writes a bitmap to a file as PNG and tells the callback when the bytes are written or the
 * encoding or writing failed.
 */
public final class ImageWriter {

    public static final ImageWriter instance = new ImageWriter();

    /**
     * Encodes the bitmap at once; the bytes are written on the calling thread when immediate is
     * set, otherwise in a posted task.
     */
    public void write(final VoidCallback callback, final AbstractBitmap image, final VfsNode node, final boolean immediate) {
        final byte[] data;
        try {
            data = PngEncoder.encode(image);
        } catch (Exception ex) {
            callback.onFailure(ex);
            return;
        }
        if (immediate) {
            new WriteBytesTask(callback, node, data).run();
        } else {
            WriteTasks.scheduleBytes(callback, node, data);
        }
    }
}
