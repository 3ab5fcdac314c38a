/*
 * Turns a Contact into a fixed sequence of fields and back, and also reads data written in older
 * format versions. writeObject emits every field in one order and inserts writeLimit markers. Each
 * marker's number matches the version from which readObject starts expecting the fields after it.
 * readObject uses its version argument to skip fields that older data lacks and to fill in
 * defaults. Fields are read strictly in write order, so a new field must go in the same place in
 * both methods, and version() must be raised.
 */
package app.contact3;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper.Holder;
import app.loader.Serializer;
import app.movie.PictImage;
import app.store2.ByteBitSet;
import app.time.Session;
import app.version.SimpleVersion;

public final class ContactSerializer extends Serializer {
    
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        
        PackUri key;
        
        // Keys are stored as a presence flag, followed when true by a block holding the key's
        // TimeUuid; extra and ContactList use the same scheme.
        boolean present = reader.readBoolean();
        if (present) {
            
            reader.beginBlock(1);
            key = new PackUri((TimeUuid) TimeUuid.serializer.read(reader));
            reader.endBlock();
            
        } else key = null;
        SimpleVersion owner = (SimpleVersion) SimpleVersion.SERIALIZER.read(reader);
        
        Contact contact = new Contact(key, owner);
        
        Serializer sessionSerializer = Session.SERIALIZER;
        
        // fields missing from older format versions get default values
        if (version >= 2) {
            
            contact.createdAt = (Session) sessionSerializer.read(reader);
            contact.updatedAt = (Session) sessionSerializer.read(reader);
            
        } else {
            
            contact.createdAt = null;
            contact.updatedAt = null;
            
        }
        
        // Data before version 4 has no version field, so -1 is used; a version 3 record, for
        // example, reads back with version == -1.
        if (version >= 4) contact.version = reader.readLong();
        else contact.version = -1L;
        // Code, presence and state are read at every version, which matches the writeLimit(1)
        // placed before them in writeObject.
        contact.code = reader.readString();
        contact.presence = (Level) Level.serializer.read(reader);
        contact.state = (Contact.ContactState) Contact.ContactState.SERIALIZER.read(reader);
        
        // Flags exist from version 3 on; older data gets NORMAL rather than null.
        if (version >= 3) contact.flag = (ContactFlag) ContactFlag.SERIALIZER.read(reader);
        else contact.flag = ContactFlag.NORMAL;
        
        UserId extra;
        present = reader.readBoolean();
        if (present) {

            reader.beginBlock(1);
            extra = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
            reader.endBlock();

        } else extra = null;
        contact.extra = extra;
        
        // From here to the end every field is read at every version, in exactly the writer's
        // order.
        contact.title = reader.readString();
        contact.subtitle = reader.readString();
        
        contact.presenceInfo = PictImage.SERIALIZER.read(reader);
        
        contact.count = reader.readInt();
        
        contact.name = reader.readString();
        contact.description = reader.readString();
        
        contact.data = reader.readByteArray();
        
        contact.location = (ByteBitSet) ByteBitSet.SERIALIZER.read(reader);
        
        contact.label = reader.readString();
        contact.stamp = reader.readLong();
        
        contact.startTime = (Session) sessionSerializer.read(reader);
        contact.endTime = (Session) sessionSerializer.read(reader);
        
        return contact;
        
    }
    
    @Override
    public final void writeObject(ControlWriter writer, Object item) throws IoException {
        
        Contact contact = (Contact) item;
        
        Holder id = contact.key;
        boolean present = id != null;
        writer.writeBoolean(present);
        if (present) {
            
            writer.beginBlock(1); // begin block
            TimeUuid.serializer.write(writer, (TimeUuid) id.item);
            writer.writeEnd();
            
        }
        SimpleVersion.SERIALIZER.write(writer, contact.owner);
        
        // Marker 2 pairs with the version >= 2 check that guards createdAt and updatedAt in
        // readObject.
        writer.writeLimit(2);
        Serializer sessionSerializer = Session.SERIALIZER;
        sessionSerializer.write(writer, contact.createdAt);
        sessionSerializer.write(writer, contact.updatedAt);
        
        // Marker 4 pairs with the version >= 4 check for the version long.
        writer.writeLimit(4);
        writer.writeLong(contact.version);
        
        // Falling back to marker 1 matches fields that readObject reads at every version.
        writer.writeLimit(1);
        writer.writeString(contact.code);
        Level.serializer.write(writer, contact.presence);
        Contact.ContactState.SERIALIZER.write(writer, contact.state);
        
        // Marker 3 pairs with the version >= 3 check for flag.
        writer.writeLimit(3);
        ContactFlag.SERIALIZER.write(writer, contact.flag);
        
        writer.writeLimit(1);
        Holder extra = contact.extra;
        present = extra != null;
        writer.writeBoolean(present);
        if (present) {
            
            writer.beginBlock(1); // begin block
            TimeUuid.serializer.write(writer, (TimeUuid) extra.item);
            writer.writeEnd();
            
        }
        
        writer.writeString(contact.title);
        writer.writeString(contact.subtitle);
        
        PictImage.SERIALIZER.write(writer, contact.presenceInfo);
        
        writer.writeInt(contact.count);
        
        writer.writeString(contact.name);
        writer.writeString(contact.description);
        
        writer.writeBytes(contact.data);
        
        ByteBitSet.SERIALIZER.write(writer, contact.location);
        
        writer.writeString(contact.label);
        writer.writeLong(contact.stamp);
        
        sessionSerializer.write(writer, contact.startTime);
        sessionSerializer.write(writer, contact.endTime);
        
    }
    
    @Override
    public final int version() {
        // Matches the highest version tested in readObject.
        return 4;
    }
    
}
