/*
 * Holds one contact record: the final key and owner fix its identity, and the many public mutable
 * fields are filled one by one by ContactSerializer when reading. Equality needs an equal key and
 * owners that match through sameAs, while hashing uses the key alone, and id() wraps the same key
 * and owner in a PackUriWithHash. The Record getters expose the subset shared with PlainRecord,
 * and the picture getter and setter read and replace presenceInfo.
 */
package app.contact3;

import account.UserId;
import app.contact3.PackUri.PackUriWithHash;
import app.ids.Identified;
import app.ids.Level;
import app.ids.Wrapper.Holder;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.store2.ByteBitSet;
import app.time.Session;
import app.version.SimpleVersion;
import markup.Translations;

public final class Contact implements Identified, Record, ProxyPict.Listener {
    
    // static fields
    
    public static final ContactSerializer SERIALIZER17 = new ContactSerializer();
    
    // instance fields
    
    public final PackUri key;
    public final SimpleVersion owner;
    public String title;
    public Session createdAt, updatedAt;
    public long version;
    public String code;
    public Level presence;
    public ContactState state;
    public ContactFlag flag;
    public UserId extra;
    
    public String subtitle, name, description, label;
    public PictImage presenceInfo;
    public int count;
    public byte[] data;
    public ByteBitSet location;
    public long stamp;
    public Session startTime, endTime;
    
    public Contact(PackUri key, SimpleVersion owner) {
        
        this.key = key;
        this.owner = owner;
        
    }
    
    /**
     * Builds a new PackUriWithHash on each call from the two final fields, so the id stays stable
     * while the mutable fields change.
     */
    @Override
    public final Holder id() {
        return new PackUriWithHash(key, owner);
    }
    
    @Override
    public final boolean equals(Object object) {
        // A null key matches only another null key, consistent with hashCode allowing a null
        // key.
        return (object instanceof Contact) &&
                ((key == null) ? ((Contact) object).key == null : key.equals(((Contact) object).key)) &&
                owner.sameAs(((Contact) object).owner);
    }
    
    /**
     * Hashes the key alone, so contacts that are equal (same key, matching owner) always get the
     * same hash; a null key hashes to 0.
     */
    @Override
    public final int hashCode() {
        return (key == null) ? 0 : key.hashCode();
    }
    
    /**
     * Shows the title translated for the default locale, not the code or key.
     */
    @Override
    public final String toString() {
        
        return Translations.translateWith(SupportedLocale.getDefault(), title);
        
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
    public final String getTitle() {
        return title;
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

    @Override
    public final PictImage getPicture() {
        return presenceInfo;
    }
    
    @Override
    public final void setPicture(PictImage presenceInfo) {
        this.presenceInfo = presenceInfo;
    }
    
    /**
     * ContactStateSerializer stores each constant as its ordinal byte, so inserting or reordering
     * constants changes how stored data reads back.
     */
    public enum ContactState {
        
        PENDING,
        ENABLED,
        ENABLED_ACTIVE,
        DISABLED;
        
        public static final ContactStateSerializer SERIALIZER = new ContactStateSerializer();
        
        public static final ContactState[] ALL = values();
        
    }
    
}
