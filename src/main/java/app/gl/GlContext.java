/*
 * Static wrappers over Gdx.gl20; the texture calls always target GL_TEXTURE_2D.
 */
package app.gl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * GL state calls made through libGDX's GL20.
 */
public final class GlContext {

    /**
     * Like every call here, this must run on the thread that owns the GL context.
     */
    public static void enable(final int capability) {
        Gdx.gl20.glEnable(capability);
    }

    public static void disable(final int capability) {
        Gdx.gl20.glDisable(capability);
    }

    public static void bindTexture(final int textureId) {
        Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, textureId);
    }

    /**
     * Sets the parameter on the texture last bound to GL_TEXTURE_2D, so call bindTexture first.
     */
    public static void texParameter(final int name, final int value) {
        Gdx.gl20.glTexParameteri(GL20.GL_TEXTURE_2D, name, value);
    }

    public static void blendFunc(final int sourceFactor, final int destinationFactor) {
        Gdx.gl20.glBlendFunc(sourceFactor, destinationFactor);
    }
}
