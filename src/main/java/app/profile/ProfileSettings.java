/*
 * Holds one profile's preferences and limits, most of them as nullable wrappers, plus a string of
 * allowed competition-format tags. The nested codec, at version 9, writes every field in the
 * newest layout, while readObject takes the stored version, skips the fields older layouts lacked
 * and gives them defaults. The allowed-type helpers treat allowedTypes as a set of tags by
 * searching and appending within that one string.
 */
package app.profile;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.format.Thousandths;
import app.ids.Level;
import app.loader.Serializer;
import app.progression.CompetitionFormat;
import app.progression.MultiStageFormat;

public final class ProfileSettings
  {
    public static final ProfileSettingsCodec CODEC = new ProfileSettingsCodec();
      public String locale;
      public Long createdAt;
      public String allowedTypes;
      public Long minDuration;
      public Long maxDuration;
      public Long minRank;
      public Long maxRank;
      public boolean hidden;
      public boolean enabled;
      public Boolean darkMode;
      public Boolean soundOn;
      public Boolean vibrate;
      public Boolean animations;
      public Boolean showHints;
      public Boolean confirmExit;
      public Boolean showCoordinates;
      public Boolean highlightMoves;
      public Long lastSync;
      public Long syncCount;
      public Thousandths theme;
      public Thousandths boardStyle;
      public Long timeoutMs;
      public Long retries;
      public Long version;
      public Boolean notifications;
      public Boolean sounds;
      public Boolean premium;
      public Boolean tutorialDone;
      public Boolean beta;
    
    public ProfileSettings() {
    }
    
    /**
     * Adds the specified format status to the allowed types list if not already included.
     *
     * @param status The format status to add
     * @throws UncheckedException if the status is the unknown competition type
     */
    public final void addAllowedType(CompetitionFormat.FormatStatus status) {
        // Compared by reference, so only that exact STATUS instance is refused, and it is refused
        // before anything is appended.
        if (status == MultiStageFormat.DummyFormat.STATUS) {
            throw new UncheckedException("Unknown competition type 'U' is not allowed.");
        }
        // isAllowedType runs first, so allowedTypes must already be non-null; calling again with
        // the same status does not append its tag a second time.
        if (!isAllowedType(status)) {
            this.allowedTypes = this.allowedTypes + status.tag;
        }
    }
    
    /**
     * Checks if the specified format status is in the allowed types list.
     *
     * @param status The format status to check
     * @return true if the status is allowed
     */
    public final boolean isAllowedType(CompetitionFormat.FormatStatus status) {
        // Searches the concatenated tag string for this status's tag; a null allowedTypes throws
        // NullPointerException here.
        return this.allowedTypes.indexOf(status.tag) >= 0;
    }
    
    public final Boolean getSoundOn() {
        return this.soundOn;
    }
    
    public final Boolean getNotifications() {
        return this.notifications;
    }
    
    public final Long getMaxRank() {
        return this.maxRank;
    }
    
    public final Boolean getSounds() {
        return this.sounds;
    }
    
    public final Boolean getPremium() {
        return this.premium;
    }
    
    public final Boolean getAnimations() {
        return this.animations;
    }
    
    public final Boolean getDarkMode() {
        return this.darkMode;
    }
    
    public final Boolean getTutorialDone() {
        return this.tutorialDone;
    }
    
    public final Long getVersion() {
        return this.version;
    }
    
    public static final class ProfileSettingsCodec extends Serializer {
        @Override
        public final int version() {
            // Readers receive the stored version, and readObject gates each group of fields added
            // after version 1 on it, so raising this number must come with a matching version
            // check there.
            return 9;
        }
        
        @Override
        public final void writeObject(ControlWriter wr, Object record) throws IoException {
            final ProfileSettings settings = (ProfileSettings)record;
            // The argument of each writeLimit call equals the version from which readObject reads
            // the fields that follow it, and fields after writeLimit(1) are read at every version;
            // for example writeLimit(9) comes before animations, which is read only when version
            // >= 9.
            wr.writeString(settings.locale);
            // The level is always written as Level.zero. readValue reads it and discards it,
            // but the slot must stay so the layout lines up.
            Level.serializer.write(wr, Level.zero);
            wr.writeNullableLong(settings.createdAt);
            wr.writeString(settings.allowedTypes);
            wr.writeLimit(2);
            wr.writeNullableLong(settings.minDuration);
            wr.writeNullableLong(settings.maxDuration);
            wr.writeNullableLong(settings.minRank);
            wr.writeNullableLong(settings.maxRank);
            wr.writeLimit(1);
            // A constant placeholder; readObject reads this boolean and drops it, so the slot must
            // stay even though no field backs it.
            wr.writeBoolean(false);
            wr.writeBoolean(settings.hidden);
            wr.writeLimit(3);
            wr.writeBoolean(settings.enabled);
            wr.writeLimit(1);
            wr.writeNullableBoolean(settings.darkMode);
            wr.writeNullableBoolean(settings.soundOn);
            wr.writeNullableBoolean(settings.vibrate);
            wr.writeLimit(9);
            wr.writeNullableBoolean(settings.animations);
            wr.writeLimit(1);
            wr.writeNullableBoolean(settings.showHints);
            wr.writeNullableBoolean(settings.confirmExit);
            wr.writeNullableBoolean(settings.showCoordinates);
            wr.writeNullableBoolean(settings.highlightMoves);
            wr.writeLimit(7);
            wr.writeNullableLong(settings.lastSync);
            wr.writeNullableLong(settings.syncCount);
            wr.writeLimit(1);
            Thousandths.serializer.write(wr, settings.theme);
            Thousandths.serializer.write(wr, settings.boardStyle);
            wr.writeNullableLong(settings.timeoutMs);
            wr.writeNullableLong(settings.retries);
            wr.writeNullableLong(settings.version);
            wr.writeLimit(5);
            wr.writeNullableBoolean(settings.notifications);
            wr.writeLimit(1);
            // Groups need not ascend: notifications (version 5) is written before sounds (version
            // 4), and readObject keeps that same order.
            wr.writeLimit(4);
            wr.writeNullableBoolean(settings.sounds);
            wr.writeLimit(6);
            wr.writeNullableBoolean(settings.premium);
            wr.writeLimit(1);
            wr.writeNullableBoolean(settings.tutorialDone);
            wr.writeLimit(8);
            wr.writeNullableBoolean(settings.beta);
            wr.writeLimit(1);
        }
        
        @Override
        public final Object readObject(LookaheadReader rd, int version) {
            // Reads in the writer's order; each field missing from the stored version gets its
            // default before the gated read, so a version-1 record yields null durations and
            // ranks, enabled true, and null for animations, lastSync, syncCount, notifications,
            // sounds, premium and beta.
            final ProfileSettings settings = new ProfileSettings();
            settings.locale = rd.readString();
            Level.serializer.read(rd);
            settings.createdAt = rd.readNullableLong();
            settings.allowedTypes = rd.readString();
            settings.minDuration = null;
            settings.maxDuration = null;
            settings.minRank = null;
            settings.maxRank = null;
            if (version >= 2) {
                settings.minDuration = rd.readNullableLong();
                settings.maxDuration = rd.readNullableLong();
                settings.minRank = rd.readNullableLong();
                settings.maxRank = rd.readNullableLong();
            }
            // Consumes the constant false the writer puts in this slot.
            rd.readBoolean();
            settings.hidden = rd.readBoolean();
            // Records older than version 3 have no enabled slot and are treated as enabled.
            settings.enabled = true;
            if (version >= 3) {
                settings.enabled = rd.readBoolean();
            }
            settings.darkMode = rd.readNullableBoolean();
            settings.soundOn = rd.readNullableBoolean();
            settings.vibrate = rd.readNullableBoolean();
            settings.animations = null;
            // animations sits mid-layout, between vibrate and showHints, so a version-8 record
            // goes from vibrate straight to showHints.
            if (version >= 9) {
                settings.animations = rd.readNullableBoolean();
            }
            settings.showHints = rd.readNullableBoolean();
            settings.confirmExit = rd.readNullableBoolean();
            settings.showCoordinates = rd.readNullableBoolean();
            settings.highlightMoves = rd.readNullableBoolean();
            settings.lastSync = null;
            settings.syncCount = null;
            if (version >= 7) {
                settings.lastSync = rd.readNullableLong();
                settings.syncCount = rd.readNullableLong();
            }
            settings.theme = (Thousandths)Thousandths.serializer.read(rd);
            settings.boardStyle = (Thousandths)Thousandths.serializer.read(rd);
            settings.timeoutMs = rd.readNullableLong();
            settings.retries = rd.readNullableLong();
            settings.version = rd.readNullableLong();
            settings.notifications = null;
            // These checks follow byte order rather than version order, which is why the version-5
            // field is read before the version-4 one.
            if (version >= 5) {
                settings.notifications = rd.readNullableBoolean();
            }
            settings.sounds = null;
            if (version >= 4) {
                settings.sounds = rd.readNullableBoolean();
            }
            settings.premium = null;
            if (version >= 6) {
                settings.premium = rd.readNullableBoolean();
            }
            // tutorialDone exists from version 1, so it is read unconditionally between the
            // version-6 and version-8 fields.
            settings.tutorialDone = rd.readNullableBoolean();
            settings.beta = null;
            if (version >= 8) {
                settings.beta = rd.readNullableBoolean();
            }
            return settings;
        }
    }
}
