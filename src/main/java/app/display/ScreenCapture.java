/*
 * Reads a rectangle of the current render target into a new ByteImage and builds screenshot file
 * names. captureRegion clamps the read to the image, turns offsetY into a row counted from the
 * view's bottom, and then forces every alpha byte to -1, which is 255 unsigned. saveScreenshot
 * picks the output size and file name, then asks AppRegistry for access to the file's type,
 * passing a ScreenshotTask that captures and writes once the request answers.
 */
package app.display;

import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.ScreenSize;
import app.image.WindowHost;
import app.image.WindowModeManager;

import app.platform2.ContextResizer;

import app.render.FrameBuffer;
import app.render.SpriteBatch;
import app.render.TextureFactory;

import app.ui6.GameAccess;

import app.runtime.AppRegistry;

import app.env.AppConfig;

import app.product.ProductText;

import app.time.Session;

import app.vfs.VfsNode;

import session.Workbench;

/**
 * Captures regions of the rendered screen and saves screenshots. Captured pixels are made fully
 * opaque.
 */
public final class ScreenCapture {

    public static ByteImage captureRegion(WindowHost windowHost, int offsetX, int offsetY, int width, int height) {
        ByteImage image = AbstractBitmap.createBlank(width, height);
        ((WindowModeManager)windowHost).getClass();
        byte[] data = image.data;
        int imageWidth = image.width;
        int imageHeight = image.height;
        int offset = ((0 + (0 * imageWidth)) * 4);
        int captureWidth = width + 0;
        if (captureWidth > imageWidth) {
            captureWidth = imageWidth;
        }
        int captureHeight = height + 0;
        if (captureHeight > imageHeight) {
            captureHeight = imageHeight;
        }
        SpriteBatch spriteBatch = TextureFactory.currentRenderer;
        spriteBatch.flushBatch();
        // the view's y axis points up, so the region is read from the bottom
        int y = spriteBatch.viewHeight - (offsetY + captureHeight);
        FrameBuffer.readPixels(offsetX, y, captureWidth, captureHeight, data, offset, imageWidth, true);
        com.android.billingclient.api.ClientHelpers.convertPixels(data);
        for (int iY = 0; iY < height; iY++) {
            for (int x = 0; x < width; x++) {
                if (image.getAlpha(x, iY) != -1) {
                    image.setAlpha(x, (byte) -1, iY);
                }
            }
        }
        return image;
    }

    public static void saveScreenshot() {
        ScreenSize size = null;
        Workbench workbench = AppRegistry.defaultInstance;
        VfsNode directory = AppRegistry.DocumentAccess.lookupDocument("scn/");
        WindowHost windowHost = GameAccess.window();
        ScreenSize fallback = ScreenSize.SIZE_520x820;
        if (windowHost != null) {
            ContextResizer resizer = (ContextResizer)windowHost;
            int baseWidth = resizer.baseWidth;
            int baseHeight = resizer.baseHeight;
            // Only an exact match of base width and height selects a ScreenSize, and the first
            // match wins.
            for (int i = 0; i < ScreenSize.ALL.length; i++) {
                if (baseWidth == ScreenSize.ALL[i].width && baseHeight == ScreenSize.ALL[i].height) {
                    size = ScreenSize.ALL[i];
                    break;
                }
            }
        }
        // Without a window, nothing is saved and no access is requested.
        if (windowHost == null) {
            return;
        }
        // A known ScreenSize switches to its pixel size; otherwise the window's base size is used.
        int width = size != null ? size.pixelWidth : ((ContextResizer)windowHost).baseWidth;
        int height = size != null ? size.pixelHeight : ((ContextResizer)windowHost).baseHeight;
        AppConfig settings = AppRegistry.SystemAccess.getEnvironment();
        StringBuilder append = new StringBuilder().append("scn_");
        ProductText productDetails = ProductText.ProductTextHolder.instance;
        // The name is "scn_", then the owner text if product details exist, else appMode, else
        // "app", then "_v" with the first build component, "_d" with the session's formatted time
        // and "_c" with the size; appMode "demo", build 3 and 800x480 give
        // scn_demo_v3_d..._c800x480.png.
        VfsNode output = directory.resolveChild(append.append(productDetails != null ? productDetails.owner.text : settings.appMode != null ? settings.appMode : "app").append("_v").append(settings.build.components[0]).append("_d").append(Session.current().format("{yyyy}{MM}{dd}_n{hh}{mm}{ss}")).
                append("_c").append(width).append("x").append(height).toString() + ".png");
        AppRegistry.getInstance().requestAccess(output.getType(), new ScreenshotTask(width, height, windowHost, output));
    }
}
