package app.city;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.city.Transported.PathRules;
import app.error.IoException;
import app.rules.Ruleset;
import color.Palette;
import geometry.Layer;

/**
 * Reads and writes {@link PathRules} values.
 */
public final class PathRulesSerializer extends Palette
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
        var ruleset = (Ruleset) globals;
        var rs = new PathRules ();

        // Fields are read in the exact order writeBody writes them; any change must be made in
        // both.
        rs.layer = Layer.SERIALIZER.read (in);

        rs.allowsEmpty = in.readFlag ();
        rs.allowsFlying = in.readFlag ();
        rs.allowsBlocked = in.readFlag ();

        rs.allowsDeep = in.readFlag ();
        rs.allowsShallow = in.readFlag ();

        rs.allowsRotation = in.readFlag ();
        // Streams below version 2 have no allowsRotated flag and default it to false.
        rs.allowsRotated = (version >= 2) ?  in.readFlag() : false;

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
        var ruleset = (Ruleset) globals;
        var rs = (PathRules) value;

        Layer.SERIALIZER.write (out, rs.layer);

        out.writeFlag (rs.allowsEmpty);
        out.writeFlag (rs.allowsFlying);
        out.writeFlag (rs.allowsBlocked);

        out.writeFlag (rs.allowsDeep);
        out.writeFlag (rs.allowsShallow);

        out.writeFlag (rs.allowsRotation);
        // These unsigned ints frame the allowsRotated flag in the stream and readBody does not
        // read them, so the two methods must be kept consistent.
        out.writeUnsignedInt (2);
        out.writeFlag (rs.allowsRotated);
        out.writeUnsignedInt (1);
    }
}
