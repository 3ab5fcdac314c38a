package app.text.markup;

import app.font2.KeyCombo;
import app.font2.KeyLabels;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.store2.IdMap;
import markup.MarkupUtils;
import text.TagDefinitions;

/**
 * Icon codes of the markup: the images that {ICON:...} tags name, by code, and the tags that show
 * an icon, a key or animation frames.
 */
public final class IconCodes implements IndexBuffer
{
    /** Images by code; the shared instance is MarkupUtils.formatter. */
    public final IdMap<String, RenderSurface> cache = new IdMap<String, RenderSurface>();

    @Override
    public final RenderSurface lookup(String key)
    {
        return cache.get(key);
    }

    /** The tag showing the icon of the code. */
    public static String icon(String code)
    {
        return "{ICON:" + TagDefinitions.escape(code) + "}";
    }

    /**
     * The tag showing the key as an icon; the key's image is registered in the shared cache under
     * its text, e.g. "[Ctrl]", the first time.
     */
    public static String formatKey(KeyCode key, boolean remapped)
    {
        KeyCombo combo = KeyLabels.createKeyCombo(key, remapped);
        String code = combo.toString();
        IdMap<String, RenderSurface> cache = MarkupUtils.formatter.cache;
        if (!cache.containsKey(code))
        {
            cache.put(code, combo);
        }
        return icon(code);
    }

    /** The frames as text escaped for a tag value. */
    public static String[] frames(CharSequence[] frames)
    {
        String[] texts = new String[frames.length];
        for (int i = 0; i < frames.length; i++)
        {
            texts[i] = TagDefinitions.escape(frames[i].toString());
        }
        return texts;
    }
}
