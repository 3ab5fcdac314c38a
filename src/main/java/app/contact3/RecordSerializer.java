/*
 * Writes any Record through its getters and always reads back a PlainRecord. A Contact written
 * here therefore comes back without its type or its extra fields. The field order is title, key,
 * owner, created and updated sessions, version, then code.
 */
package app.contact3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.time.Session;
import app.version.SimpleVersion;

public final class RecordSerializer extends Serializer {
    
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        
        PlainRecord record = new PlainRecord();
        
        record.title = reader.readString();
        // Unlike ContactSerializer, this writes the whole key through PackUri.serializer instead
        // of a presence flag plus a TimeUuid block.
        record.key = (PackUri) PackUri.serializer.read(reader);
        record.owner = (SimpleVersion) SimpleVersion.SERIALIZER.read(reader);
        
        Serializer sessionSerializer = Session.SERIALIZER;
        record.createdAt = (Session) sessionSerializer.read(reader);
        record.updatedAt = (Session) sessionSerializer.read(reader);
        
        // the version field exists only from format version 2 on
        if (version >= 2) record.version = reader.readLong();
        else record.version = -1L;
        record.code = reader.readString();

        return record;
        
    }
    
    @Override
    public final void writeObject(ControlWriter writer, Object item) throws IoException {
        
        Record record = (Record) item;
        
        writer.writeString(record.getTitle());
        
        PackUri.serializer.write(writer, record.getKey());
        SimpleVersion.SERIALIZER.write(writer, record.getOwner());
        
        Serializer sessionSerializer = Session.SERIALIZER;
        sessionSerializer.write(writer, record.getCreatedAt());
        sessionSerializer.write(writer, record.getUpdatedAt());
        
        // Marker 2 pairs with the version >= 2 check in readObject, and marker 1 then covers code,
        // which is read at every version.
        writer.writeLimit(2);
        writer.writeLong(record.getVersion());
        
        writer.writeLimit(1);
        writer.writeString(record.getCode());
        
    }
    
    @Override
    public final int version() {
        return 2;
    }
    
    @Override
    public final Object copy(Object old) {
        throw null;
    }
    
}
