/*
 * Read-only view of a titled, keyed, versioned record, implemented by Contact and PlainRecord;
 * SERIALIZER stores any implementation through these getters alone.
 */
package app.contact3;

import app.time.Session;
import app.version.SimpleVersion;

public interface Record {
    
    public static final RecordSerializer SERIALIZER = new RecordSerializer();
    
    public String getTitle();
    public PackUri getKey();
    public SimpleVersion getOwner();
    public Session getCreatedAt();
    public Session getUpdatedAt();
    public long getVersion();
    public String getCode();
    
}
