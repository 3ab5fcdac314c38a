package app.text.markup;

import app.image.RenderSurface;

/**
 * Icon lookup for markup turned into plain text: it holds no images, so every icon keeps only
 * its placeholder.
 */
public final class TextFormatter implements IndexBuffer
{
    public static final TextFormatter PLAIN = new TextFormatter();

    @Override
    public final RenderSurface lookup(String key)
    {
        return null;
    }
}
