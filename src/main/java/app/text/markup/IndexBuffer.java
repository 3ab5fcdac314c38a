package app.text.markup;

import app.image.RenderSurface;

/**
 * Lookup of the images that {ICON:...} tags name while markup is parsed.
 */
public interface IndexBuffer
{
    RenderSurface lookup(String key);
}
