/*
 * Pairs a key and owner with an optional array of pictures, and supplies the serializer that
 * stores the whole list. The write order is a key presence flag, the key block, the owner, an
 * items presence flag, then the item count and each item. readObject reads that same sequence in
 * the same order, so the two methods must change together. id() wraps key and owner in a
 * PackUriWithHash.
 */
package app.contact3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.contact3.PackUri.PackUriWithHash;
import app.error.IoException;
import app.ids.TimeUuid;
import app.ids.Identified;
import app.ids.Wrapper.Holder;
import app.loader.Serializer;
import app.movie.PictImage;
import app.version.SimpleVersion;
import java.util.ArrayList;

public final class ContactList implements Identified {
    
    public static final Serializer SERIALIZER = new Serializer() {
        
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            
            PackUri key;
            
            // A false flag means the key was null when written and no block follows, so nothing
            // more is read for the key.
            boolean present = reader.readBoolean();
            if (present) {
                
                reader.beginBlock(1);
                // The block holds only a TimeUuid, which is wrapped in a new PackUri.
                key = new PackUri((TimeUuid) TimeUuid.serializer.read(reader));
                reader.endBlock();
                
            } else key = null;
            SimpleVersion owner = (SimpleVersion) SimpleVersion.SERIALIZER.read(reader);
            
            ContactList list = new ContactList(key, owner);
            // This flag keeps a null items array apart from an empty one: null reads back as null,
            // and a count of 0 reads back as an array of length 0.
            if (reader.readBoolean()) {
            
                int count = reader.readInt();
                // The writer always stores an array length, which is never negative, so a negative
                // value is rejected with IllegalArgumentException.
                if (count < 0) throw new IllegalArgumentException("negative item count: " + count);
                ArrayList<PictImage> items = new ArrayList<PictImage>();
                for (int i = 0; i < count; i++) items.add(PictImage.SERIALIZER.read(reader));
                list.items = items.toArray(new PictImage[items.size()]);
            
            } else list.items = null;
            
            return list;


        }

        @Override
        public final void writeObject(ControlWriter writer, Object item) throws IoException {
            
            ContactList list = (ContactList) item;
            
            Holder id = list.key;
            boolean present = id != null;
            writer.writeBoolean(present);
            if (present) {
                
                writer.beginBlock(1); // begin block
                // The key's wrapped item is cast to TimeUuid, the type readObject expects inside
                // the block.
                TimeUuid.serializer.write(writer, (TimeUuid) id.item);
                writer.writeEnd();
                
            }
            SimpleVersion.SERIALIZER.write(writer, list.owner);

            if (list.items != null) {
            
                writer.writeBoolean(true);
                writer.writeInt(list.items.length);
                for (int i = 0; i < list.items.length; i++) PictImage.SERIALIZER.write(writer, list.items[i]);
                
            } else writer.writeBoolean(false);

        }

        @Override
        public final int version() {
            return 1;
        }
        
    };
    
    public final PackUri key;
    public final SimpleVersion owner;
    public PictImage[] items;

    public ContactList(PackUri key, SimpleVersion owner) {
        
        this.key = key;
        this.owner = owner;
        
    }
    
    @Override
    public final Holder id() {
        return new PackUriWithHash(key, owner);
    }
    
}
