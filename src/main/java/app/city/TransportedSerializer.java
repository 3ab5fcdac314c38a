/*
 * Serializes a Transported as an optional tile followed by an optional host: a boolean flag with
 * the tile's x and y ints, then the host's Index through Index.serializer, or null. readBody
 * resolves both against the World passed as globals, finding the tile on world.board and the host
 * with world.getById.
 */
package app.city;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import color.ContextSerializer;

/**
 * Reads and writes {@link Transported} values.
 */
public final class TransportedSerializer extends ContextSerializer
{
    @Override public int getTypeId ()
    {
        return 0b001;
    }

    @Override public Object readBody
    (
        LookaheadReader in,
        Object globals,
        int version
    )
    {
        var world = (World) globals;
        var  u    = new Transported ();

        if (in.readBoolean ())
        {
            // Java evaluates the two readInt arguments left to right, so the first int read is x,
            // matching the write order.
            u.tile =
                world.board.tileAt (in.readInt(), in.readInt());
        }

        Index i = Index.serializer.read (in);

        if (i != null)
        {
            u.host = world.getById (i);
        }

        return u;
    }

    @Override public void writeBody
    (
        ControlWriter out,
        Object globals,
        Object value
    )
        throws IoException
    {
        var world = (World) globals;
        var u = (Transported) value;

        if (u.tile != null)
        {
            out.writeBoolean (true);
            out.writeInt (u.tile.position.x);
            out.writeInt (u.tile.position.y);
        }
        else
        {
            out.writeBoolean (false);
        }

        Index i = (u.host != null) ? u.host.id : null;

        Index.serializer.write (out, i);
    }
}
