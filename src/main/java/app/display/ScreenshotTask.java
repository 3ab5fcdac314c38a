/*
 * Captures the whole window and saves it as an image file at a requested size once its access
 * request succeeds. The pixels are read at once in dispatchSuccess, and only the resize and the
 * write are posted as a DelayedTask, so later rendering does not alter the captured frame. A
 * failure of the request only logs an error. Write errors are logged either by the ImageWriter
 * callback or by the catch around the posted work.
 */
package app.display;

import app.codec.ImageWriter;

import app.render4.DelayedTask;
import app.render4.VoidCallback;

import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.WindowHost;

import app.log2.Log2;

import app.platform2.ContextResizer;

import app.runtime.AppRegistry;

import app.ui6.GameAccess;

import app.vfs.VfsNode;

import session.Workbench;

public final class ScreenshotTask extends VoidCallback.MainThreadVoidCallback {
    public final WindowHost source;
    public final int width;
    public final int height;
    public final VfsNode outputFile;

    public ScreenshotTask(int width, int height, WindowHost source, VfsNode outputFile) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.outputFile = outputFile;
    }

    @Override
    public final void dispatchFailure(Exception ex) {
        Log2.errorCause("No permission to write.", ex);
    }

    @Override
    public final void dispatchSuccess() {
        final ByteImage image = ScreenCapture.captureRegion(
                GameAccess.window(), 0, 0,
                ((ContextResizer)this.source).getWindowWidth(),
                ((ContextResizer)this.source).getWindowHeight());
        Workbench workbench = AppRegistry.defaultInstance;
        AppRegistry.SystemAccess.post(new DelayedTask() {
            @Override
            public final void run() {
                AbstractBitmap toSave = image;
                try {
                    // The image is resized only when it differs from the target in either
                    // dimension; otherwise the capture is written as is.
                    if (toSave.getWidth() != ScreenshotTask.this.width || toSave.getHeight() != ScreenshotTask.this.height) {
                        toSave = AbstractBitmap.createBlank(ScreenshotTask.this.width, ScreenshotTask.this.height);
                        // smooth only when shrinking the captured image
                        boolean smooth = false;
                        // Both target sides must be smaller: 1040x1640 to 520x820 is smoothed,
                        // while 400x600 to 520x820, or a shrink on one side only, is not.
                        if (ScreenshotTask.this.width < image.getWidth() && ScreenshotTask.this.height < image.getHeight()) {
                            smooth = true;
                        }
                        toSave.drawResized(image, ScreenshotTask.this.width, ScreenshotTask.this.height, smooth);
                    }
                    VfsNode vfsNode = ScreenshotTask.this.outputFile;
                    vfsNode.copy().create();
                    ImageWriter.instance.write(new VoidCallback.MainThreadVoidCallback() {
                        @Override
                        public final void dispatchFailure(Exception ex) {
                            Log2.errorCause("Error saving screenshot.", ex);
                        }

                        @Override
                        public final void dispatchSuccess() {
                            Log2.info("Screenshot saved to " + ScreenshotTask.this.outputFile.getPath());
                        }
                    }, toSave, vfsNode, false);
                } catch (Exception ex) {
                    Log2.errorCause("Error writing screenshot.", ex);
                }
            }
        });
    }
}
