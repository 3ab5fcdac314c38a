/*
 * Mutable implementation of Record whose getters return its public fields. create fills every
 * field in one call. RecordSerializer instead uses the no-argument constructor and assigns fields
 * as it reads them.
 */
package app.contact3;

import app.time.Session;
import app.version.SimpleVersion;

public final class PlainRecord implements Record {
    
    /**
     * Stores each argument as given, with no null or range checks.
     */
    public static PlainRecord create(String title, PackUri key, SimpleVersion owner, Session createdAt, Session updatedAt, long version, String code) {
        
        PlainRecord record = new PlainRecord();
        record.title = title;
        record.key = key;
        record.owner = owner;
        record.createdAt = createdAt;
        record.updatedAt = updatedAt;
        record.version = version;
        record.code = code;
        return record;
        
    }
    
    public String title;
    public PackUri key;
    public SimpleVersion owner;
    public Session createdAt, updatedAt;
    public long version;
    public String code;
    
    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final PackUri getKey() {
        return key;
    }
    
    @Override
    public final SimpleVersion getOwner() {
        return owner;
    }
    
    @Override
    public final Session getCreatedAt() {
        return createdAt;
    }

    @Override
    public final Session getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public final long getVersion() {
        return version;
    }

    @Override
    public final String getCode() {
        return code;
    }
    
}
