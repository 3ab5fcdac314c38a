package app.text.markup;

import text.TagDefinitions;

/**
 * Builds the LINK and LOOP tags of the markup.
 */
public final class LinkBuilder
{
    /** The label as a link to the target. */
    public static String link(String target, String label)
    {
        return "{LINK:" + target + "}" + label + "{/LINK}";
    }

    /** A LOOP tag showing the frames, already joined by the tag separator, each for the given milliseconds. */
    public static String animate(String frames, long millis)
    {
        return "{LOOP:" + millis + TagDefinitions.INSTANCE.pipe + frames + "}";
    }
}
