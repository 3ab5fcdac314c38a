package com.android.billingclient.api;

import app.log2.Log2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * Checks the OpenGL error flag after a GL call, and reorders pixels read back from GL.
 */
public final class GlDiagnostics {

    /**
     * Reads and so clears the GL error flag; an error is logged with the operation's name unless
     * quiet is set.
     */
    public static void check(final String operation, final boolean quiet) {
        final int error = Gdx.gl20.glGetError();
        if (error != GL20.GL_NO_ERROR && !quiet) {
            Log2.error("OpenGL error 0x" + Integer.toHexString(error) + " after " + operation + ".");
        }
    }

    /**
     * Turns pixels read from GL in R, G, B, A order into the A, R, G, B order of a ByteImage, in
     * place.
     */
    public static void convertPixels(final byte[] pixels) {
        for (int i = 0; i + 3 < pixels.length; i += 4) {
            final byte alpha = pixels[i + 3];
            pixels[i + 3] = pixels[i + 2];
            pixels[i + 2] = pixels[i + 1];
            pixels[i + 1] = pixels[i];
            pixels[i] = alpha;
        }
    }
}
