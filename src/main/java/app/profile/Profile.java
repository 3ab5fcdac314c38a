/*
 * Pairs an optional ProfileId with an AccessControl value held in stats and a ProfileSettings, and
 * defines how they are written to and read from a binary stream. The static initializer builds a
 * version-1 serializer that writes the id behind a presence flag in its own block, then hands
 * stats to AccessControl.SERIALIZER and settings to ProfileSettings.CODEC; reading follows the
 * same order. Equality and hashing depend only on the id.
 */
package app.profile;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.security.AccessControl;

public final class Profile implements Identified {
    // The serializer is created here but not kept in a field.
    static {
        new Serializer() {
            @Override
            public final void writeObject(ControlWriter wr, final Object value) throws IoException {
                // Fields are written in the exact order readObject consumes them; reordering
                // either side misaligns every field after the change.
                final Profile profile = (Profile)value;
                wr.writeBoolean(profile.profileId != null);
                if (profile.profileId != null) {
                    wr.beginBlock(1);
                    TimeUuid.serializer.write(wr, profile.profileId.item);
                    wr.writeEnd();
                }
                AccessControl.SERIALIZER.write(wr, profile.stats);
                ProfileSettings.CODEC.write(wr, profile.settings);
            }

            @Override
            public final Object readObject(final LookaheadReader rd, final int version) {
                ProfileId itemId = null;
                // A false flag means no id block was written, so the profile is rebuilt with a
                // null id and the reader moves straight on to stats.
                final boolean itemFound = rd.readBoolean();
                if (itemFound) {
                    rd.beginBlock(1);
                    itemId = new ProfileId((TimeUuid)TimeUuid.serializer.read(rd));
                    rd.endBlock();
                }
                final Profile item = new Profile(itemId);
                item.stats = (AccessControl)AccessControl.SERIALIZER.read(rd);
                item.settings = (ProfileSettings)ProfileSettings.CODEC.read(rd);
                return item;
            }

            @Override
            public final int version() {
                return 1;
            }
        };
    }
    public final ProfileId profileId;
    public AccessControl stats;
    public ProfileSettings settings;
    
    @Override
    public final boolean equals(Object other) {
        // Two profiles that both lack an id compare equal, whatever their stats and settings hold.
        return other instanceof Profile && (this.profileId == null ? ((Profile)other).profileId == null : this.profileId.equals(((Profile)other).profileId));
    }
    
    public final ProfileId getProfileId() {
        return this.profileId;
    }
    
    public Profile(final ProfileId profileId) {
        this.profileId = profileId;
    }
    
    @Override
    final public int hashCode() {
        return this.profileId == null ? 0 : this.profileId.hashCode();
    }
    
    @Override
    public final Wrapper.Holder id() {
        return this.profileId;
    }
    
    public final ProfileSettings getSettings() {
        return this.settings;
    }
}
