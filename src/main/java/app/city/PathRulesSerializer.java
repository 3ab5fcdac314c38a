/*
 * Converts PathRules to and from a binary stream: writeBody emits the layer through
 * Direction.SERIALIZER and then seven booleans, and readBody consumes them in the same order to
 * fill a new PathRules.
 */
package app.city;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.city.Transported.PathRules;
import app.error.IoException;
import app.page.PageSource;
import color.ContextSerializer;
import grid.Direction;

/**
 * Reads and writes {@link PathRules} values.
 */
public final class PathRulesSerializer extends ContextSerializer
{
    @Override public int getTypeId ()
    {
        return 0b010;
    }

    @Override public Object readBody
    (
        LookaheadReader in,
        Object globals,
        int version
    )
    {
        var ruleset = (PageSource) globals;
        var rs = new PathRules ();

        // Reads must follow writeBody's order exactly, because the stream carries no field tags
        // and swapped reads would silently exchange flag values.
        rs.layer = (Direction) Direction.SERIALIZER.read (in);

        rs.allowsEmpty = in.readBoolean ();
        rs.allowsFlying = in.readBoolean ();
        rs.allowsBlocked = in.readBoolean ();

        rs.allowsDeep = in.readBoolean ();
        rs.allowsShallow = in.readBoolean ();

        rs.allowsRotation = in.readBoolean ();
        // Data older than version 2 carries no allowsRotated value, so the flag defaults to false.
        rs.allowsRotated = (version >= 2) ?  in.readBoolean() : false;

        return rs;
    }

    @Override public void writeBody
    (
        ControlWriter out,
        Object globals,
        Object value
    )
    throws IoException
    {
        var ruleset = (PageSource) globals;
        var rs = (PathRules) value;

        Direction.SERIALIZER.write (out, rs.layer);

        out.writeBoolean (rs.allowsEmpty);
        out.writeBoolean (rs.allowsFlying);
        out.writeBoolean (rs.allowsBlocked);

        out.writeBoolean (rs.allowsDeep);
        out.writeBoolean (rs.allowsShallow);

        out.writeBoolean (rs.allowsRotation);
        // allowsRotated sits between writeLimit(2) and writeLimit(1), matching the version check
        // around its read in readBody.
        out.writeLimit (2);
        out.writeBoolean (rs.allowsRotated);
        out.writeLimit (1);
    }
}
