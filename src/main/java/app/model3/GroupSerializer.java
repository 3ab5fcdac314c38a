/*
 * Reads and writes Group bodies against a PageSource context, which turns stored member ids back
 * into Project objects. Fields go in a fixed order: key, name, title, subtitle, rank, then from
 * version 2 a counted list of member ids, then an optional five-short offset behind a presence
 * flag. writeBody always emits the newest layout, and its writeLimit markers match the version
 * thresholds readBody tests.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.page.PageSource;
import color.ContextSerializer;

public final class GroupSerializer extends ContextSerializer
{
    @Override
    public final Object readBody(final LookaheadReader reader, final Object context, final int version)
    {
        // The context must be a PageSource or the cast fails; it is needed only to resolve member
        // ids.
        final PageSource pageData = (PageSource)context;
        // Create instance
        final Group obj = new Group();
        // Read fields
        final Index key = Index.serializer.read(reader);
        final String name = reader.readString();
        final String title = reader.readString();
        final String subtitle = reader.readString();
        final int category = reader.readInt();
        final Project[] members;
        // Streams older than version 2 have no member list, so members becomes an empty array,
        // never null.
        if (version >= 2) {
            final int count = reader.readInt();
            members = new Project[count];
            for (int i1 = 0; i1 < count; ++i1)
            {
                // Each stored id is looked up in the page data; a count of 3 reads three ids and
                // fills indexes 0 to 2.
                members[i1] = pageData.getProject(Index.serializer.read(reader));
            }
        } else {
            members = new Project[0];
        }
        final ShortVector offset;
        // A false flag means no offset block follows and offset stays null.
        if (reader.readBoolean())
        {
            // The five shorts sit inside a one-level block, which writeBody opens with
            // beginBlock(1) and closes with writeEnd.
            reader.beginBlock(1);
            offset = new ShortVector();
            offset.first = reader.readShort();
            offset.second = reader.readShort();
            offset.third = reader.readShort();
            offset.fourth = reader.readShort();
            offset.fifth = reader.readShort();
            reader.endBlock();
        }
        else
        {
            offset = null;
        }
        // Restore field values
        obj.key = key;
        obj.name = name;
        obj.title = title;
        obj.subtitle = subtitle;
        obj.rank = category;
        // Fields are assigned only after every read succeeds, so a failed read never returns a
        // half-filled Group.
        obj.members = members;
        obj.offset = offset;
        return obj;
    }
    
    @Override
    public final void writeBody(final ControlWriter writer, final Object context, final Object value)
    throws IoException
    {
        final PageSource pageData = (PageSource)context;
        // Cast to correct type
        final Group obj = (Group)value;
        // Write field
        Index.serializer.write(writer, obj.key);
        // Write field
        writer.writeString(obj.name);
        // Write field
        writer.writeString(obj.title);
        // Write field
        writer.writeString(obj.subtitle);
        // Write field
        writer.writeInt(obj.rank);
        // Check version
        writer.writeLimit(2);
        // Write field
        writer.writeInt(obj.members.length);
        for (int i = 0; i < obj.members.length; ++i)
        {
            // Members are saved by id alone, so each entry must be non-null and must resolve
            // through getProject when read back.
            Index.serializer.write(writer, obj.members[i].id);
        }
        // Check version
        writer.writeLimit(1);
        // Write field
        final ShortVector offset = obj.offset;
        // A null offset is written as a single false flag, which readBody turns back into null.
        if (offset != null)
        {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeShort(offset.first);
            writer.writeShort(offset.second);
            writer.writeShort(offset.third);
            writer.writeShort(offset.fourth);
            writer.writeShort(offset.fifth);
            writer.writeEnd();
        }
        else
        {
            writer.writeBoolean(false);
        }
    }
    
    @Override
    public final int getTypeId()
    {
        // Type id 2 tags Group records in the stream.
        return 2;
    }
}
