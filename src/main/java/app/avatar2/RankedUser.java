/*
 * Holds one ranked entry (key, level, clan id, rank text, display name, image, rating, avatar type
 * and breed, times, sessions) and converts it to and from a versioned binary stream. readObject
 * reads every slot in a fixed order. It discards slots it does not keep and fills defaults for
 * fields that only version 2 data carries. writeObject writes the same slots in the same order.
 * Equality, hashing and id() depend only on the key, and Factory copies every field into a new
 * instance for editing.
 */
package app.avatar2;

import account.UserId;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.store2.ByteBitSet;
import app.time.Session;
import app.version.SimpleVersion;
import markup.Translations;

public final class RankedUser implements Identified, ProxyPict.ImageHolder {

    public static final Serializer SERIALIZER = new Serializer() {

        @Override
        public int version() {
            // Passed back to readObject as ver; data with ver below 2 has no expiry, flag, avatar
            // type, breed, lock, end, start or last level, so those fields get defaults.
            return 2;
        }

        @Override
        public Object readObject(LookaheadReader input, int ver) {
            ImageRef key;
            // A leading boolean says whether a key follows; when true, the TimeUuid is read
            // between beginBlock(1) and endBlock, matching the beginBlock/writeEnd pair in
            // writeObject.
            if (input.readBoolean()) {
                input.beginBlock(1);
                key = new ImageRef((TimeUuid) TimeUuid.serializer.read(input));
                input.endBlock();
            } else {
                key = null;
            }
            RankedUser entry = new RankedUser(key);
            // These two slots are read only to move past them; writeObject fills them with
            // SimpleVersion.ONE and a null string.
            SimpleVersion.SERIALIZER.skip(input); //unused
            input.skipString(); //unused
            entry.level = (Level) Level.serializer.read(input);
            if (input.readBoolean()) {
                input.beginBlock(1);
                entry.clan = new UserId((TimeUuid) TimeUuid.serializer.read(input));
                input.endBlock();
            } else {
                entry.clan = null;
            }
            entry.rank = input.readString();
            entry.displayName = input.readString();
            entry.image = PictImage.SERIALIZER.read(input);
            entry.rating = input.readInt();
            entry.motto = input.readString();
            // An optional boolean: a presence flag, then a value that is discarded; writeObject
            // always sends writeNullableBoolean(TRUE) here.
            if (input.readBoolean()) {
                input.skipBoolean();
            }

            if (ver >= 2) {
                entry.expiry = input.readLong();
            } else {
                // Version 1 data gets expiry 0, so isExpired returns true for it.
                entry.expiry = 0L;
            }

            if (ver >= 2) {
                entry.flagged = input.readBoolean();
                entry.avatarType = (AvatarType) AvatarType.SERIALIZER.read(input);
                entry.breed = (Breed) Breed.SERIALIZER.read(input);
                entry.locked = input.readBoolean();
            } else {
                entry.flagged = false;
                entry.avatarType = AvatarType.HEAD_TYPE;
                entry.breed = Breed.REGULAR;
                entry.locked = false;
            }

            // Three more slots kept only for layout, matching the null bytes, empty ByteBitSet and
            // empty string that writeObject writes.
            input.skipBytes(); //unused
            ByteBitSet.SERIALIZER.skip(input); //unused
            input.skipString(); //unused
            entry.updatedAt = input.readLong();
            if (ver >= 2) {
                entry.endTime = input.readLong();
                entry.startTime = input.readLong();
                entry.lastLevel = (Level) Level.serializer.read(input);
            } else {
                entry.endTime = 0L;
                entry.startTime = 0L;
                entry.lastLevel = null;
            }
            // Both sessions come last and may decode to null, as the field comments allow.
            entry.session = Session.SERIALIZER.read(input);
            entry.secondarySession = Session.SERIALIZER.read(input);
            return entry;
        }

        @Override
        public void writeObject(ControlWriter out, Object itemValue) throws IoException {
            // Every write must mirror readObject slot for slot, or all later fields would be read
            // from the wrong position.
            RankedUser entry = (RankedUser) itemValue;
            if (entry.key != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                TimeUuid.serializer.write(out, (TimeUuid) entry.key.item);
                out.writeEnd();
            } else {
                out.writeBoolean(false);
            }
            SimpleVersion.SERIALIZER.write(out, SimpleVersion.ONE);
            out.writeString(null); //unused
            Level.serializer.write(out, entry.level);
            if (entry.clan != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                TimeUuid.serializer.write(out, (TimeUuid) entry.clan.item);
                out.writeEnd();
            } else {
                out.writeBoolean(false);
            }
            out.writeString(entry.rank);
            out.writeString(entry.displayName);
            PictImage.SERIALIZER.write(out, entry.image);
            out.writeInt(entry.rating);
            out.writeString(entry.motto);
            out.writeNullableBoolean(Boolean.TRUE);
            // Each writeLimit(2)/writeLimit(1) pair encloses exactly the fields that readObject
            // reads only when ver is at least 2.
            out.writeLimit(2);
            out.writeLong(entry.expiry);

            out.writeLimit(1);
            out.writeLimit(2);
            out.writeBoolean(entry.flagged);
            AvatarType.SERIALIZER.write(out, entry.avatarType);
            Breed.SERIALIZER.write(out, entry.breed);
            out.writeBoolean(entry.locked);
            out.writeLimit(1);

            out.writeBytes(null); //unused
            ByteBitSet.SERIALIZER.write(out, new ByteBitSet());
            out.writeString(""); //unused
            out.writeLong(entry.updatedAt);
            out.writeLimit(2);
            out.writeLong(entry.endTime);
            out.writeLong(entry.startTime);
            Level.serializer.write(out, entry.lastLevel);
            out.writeLimit(1);
            Session.SERIALIZER.write(out, entry.session);
            Session.SERIALIZER.write(out, entry.secondarySession);
        }
    };

    /**
     * Sole identity of the entry for equals, hashCode and id(); null when the entry was made from
     * a null template or the stream flagged no key.
     */
    public final ImageRef key;
    public Level level;
    public UserId clan; //nullable
    public String rank;
    public String displayName;
    public PictImage image;
    public int rating;
    public String motto;
    public AvatarType avatarType;
    public Breed breed;
    public boolean locked;
    public long updatedAt;
    public long startTime;
    public long endTime;
    public boolean flagged;
    /**
     * Values of zero or below mean expired, see isExpired.
     */
    public long expiry;
    public Level lastLevel; //nullable
    public Session session; //nullable
    public Session secondarySession; //nullable

    public RankedUser(ImageRef key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        // A null obj fails instanceof and returns false; two entries with null keys compare equal.
        if (!(obj instanceof RankedUser)) {
            return false;
        }
        RankedUser other = (RankedUser) obj;
        return this.key == null ? other.key == null : this.key.equals(other.key);
    }

    public TypeBreedPair getKey() {
        // A null avatarType falls back to HEAD_TYPE, while breed is passed through even when null.
        return new TypeBreedPair(this.avatarType != null ? this.avatarType
                : AvatarType.HEAD_TYPE, this.breed);
    }

    @Override
    public String toString() {
        // Shows the rank text translated for the default locale, not the display name.
        return Translations.translateWith(SupportedLocale.getDefault(), this.rank);
    }

    public boolean isExpired() {
        // Zero or negative counts as expired, e.g. expiry 0 from version 1 data gives true.
        return this.expiry <= 0L;
    }

    @Override
    public PictImage getImage() {
        return this.image;
    }

    @Override
    public void setImage(PictImage image) {
        this.image = image;
    }

    @Override
    public int hashCode() {
        return this.key == null ? 0 : this.key.hashCode();
    }

    @Override
    public Wrapper.Holder id() {
        return this.key;
    }

    /**
     * Copies items for editing.
     */
    public static final Factory FACTORY = new Factory();

    /**
     * Makes a new item holding the fields of a template; a null template gives an empty item with
     * no key.
     */
    public static final class Factory {
        public Object create(final RankedUser template) {
            if (template == null) {
                return new RankedUser(null);
            }
            // Shallow copy: the key and all reference fields (image, sessions, levels) are shared
            // with the template, so only reassigning a field on the copy leaves the template
            // alone.
            RankedUser copy = new RankedUser(template.key);
            copy.level = template.level;
            copy.clan = template.clan;
            copy.rank = template.rank;
            copy.displayName = template.displayName;
            copy.image = template.image;
            copy.rating = template.rating;
            copy.motto = template.motto;
            copy.avatarType = template.avatarType;
            copy.breed = template.breed;
            copy.locked = template.locked;
            copy.updatedAt = template.updatedAt;
            copy.startTime = template.startTime;
            copy.endTime = template.endTime;
            copy.flagged = template.flagged;
            copy.expiry = template.expiry;
            copy.lastLevel = template.lastLevel;
            copy.session = template.session;
            copy.secondarySession = template.secondarySession;
            return copy;
        }
    }
}
