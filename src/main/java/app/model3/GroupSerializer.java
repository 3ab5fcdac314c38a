package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.page.PageSource;
import color.ContextSerializer;

/**
 * Reads and writes a Group. Field order must match in both directions.
 */
public final class GroupSerializer extends ContextSerializer
{
    @Override
    public final Object readBody(final LookaheadReader reader, final Object context, final int version)
    {
        final PageSource pageData = (PageSource)context;
        // Create instance
        final Group obj = new Group();
        // Read fields
        final Index mod1 = (Index)Index.serializer.read(reader);
        final String name = reader.readString();
        final String title = reader.readString();
        final String subtitle = reader.readString();
        final int category = reader.readInt();
        final Project[] f2;
        // Groups written before version 2 have no member list, so they load with an empty array.
        if (version >= 2) {
            final int f4 = reader.readInt();
            f2 = new Project[f4];
            for (int i1 = 0; i1 < f4; ++i1)
            {
                // Member indices are resolved through the PageSource, so projects must be
                // available before groups are read.
                f2[i1] = pageData.getProject((Index)Index.serializer.read(reader));
            }
        } else {
            f2 = new Project[0];
        }
        final ShortVector f5;
        if (reader.readBoolean())
        {
            reader.beginBlock(1);
            final ShortVector mod4 = new ShortVector();
            mod4.first = reader.readShort();
            mod4.second = reader.readShort();
            mod4.third = reader.readShort();
            mod4.fourth = reader.readShort();
            mod4.fifth = reader.readShort();
            reader.endBlock();
            f5 = mod4;
        }
        else
        {
            f5 = null;
        }
        // Restore field values
        obj.key = mod1;
        obj.name = name;
        obj.title = title;
        obj.subtitle = subtitle;
        obj.rank = category;
        obj.members = f2;
        obj.offset = f5;
        return obj;
    }
    
    @Override
    public final void writeBody(final ControlWriter writer, final Object context, final Object value)
    throws IoException
    {
        final PageSource pageData = (PageSource)context;
        // Cast to correct type
        final Group obj = (Group)value;
        // Make code shorter and nicer
        final Group mod1 = obj;
        // Write field
        Index.serializer.write(writer, mod1.key);
        // Write field
        writer.writeString(mod1.name);
        // Write field
        writer.writeString(mod1.title);
        // Write field
        writer.writeString(mod1.subtitle);
        // Write field
        writer.writeInt(mod1.rank);
        // Check version
        writer.writeLimit(2);
        // Write field
        writer.writeInt(mod1.members.length);
        for (int i = 0; i < mod1.members.length; ++i)
        {
            // Each member must be non-null, since its id is dereferenced.
            Index.serializer.write(writer, mod1.members[i].id);
        }
        // Check version
        writer.writeLimit(1);
        // Write field
        final ShortVector mod2w = mod1.offset;
        final ShortVector mod2 = mod2w;
        if (mod2 != null)
        {
            writer.writeBoolean(true);
            // The offset is written inside a block tagged 1, which readBody opens and closes with
            // beginBlock(1) and endBlock.
            writer.beginBlock(1);
            writer.writeShort(mod2.first);
            writer.writeShort(mod2.second);
            writer.writeShort(mod2.third);
            writer.writeShort(mod2.fourth);
            writer.writeShort(mod2.fifth);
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
        // The type id must stay stable for data that has already been stored.
        return 2;
    }
}
