/*
 * Holds one player's saved record, identified by an EntryKey built from topic, locale and player
 * name. create gives a record with every optional field null, and with created and updated times
 * that are equal but separate objects. equals, hashCode and id all go through the key alone, so
 * two entries with equal keys are equal whatever their other fields hold. PlayerEntryCodec writes
 * and reads every field, key first.
 */
package app.roster;

import app.ids.Identified;
import app.ids.Pair;
import app.ids.Region;
import app.ids.Wrapper;
import app.locale.SupportedLocale;
import app.time.Session;
import account.UserId;
import series.PairSeries;
import series.StringSeries;

/** A player's entry, keyed by topic, locale and player name. */
public final class PlayerEntry implements Identified {

    /**
     * The key is an ordered pair whose first half is a TopicRecordKey of topic and locale and
     * whose second half is the player name; the getters unwrap that nesting.
     */
    public final static class EntryKey extends PairSeries<TopicRecord.TopicRecordKey,StringSeries> {
        public EntryKey(TopicId topic, SupportedLocale config, String player) {
            super(new Pair.OrderedPair<>(new TopicRecord.TopicRecordKey(topic,config),new StringSeries(player)));
        }
        public final TopicId getGame() {
            return (TopicId) ((Pair.OrderedPair) ((TopicRecord.TopicRecordKey) ((Pair.OrderedPair) item).first).item).first;
        }
        public final SupportedLocale getProfile() {
            return ((TopicRecord.TopicRecordKey) ((Pair.OrderedPair) item).first).getLocaleInfo();
        }
        public final String getName() {
            return ((StringSeries) ((Pair.OrderedPair) item).second).item;
        }

        /**
         * Shared codec that PlayerEntryCodec uses to write and read the key part.
         */
        public static final EntryKeyCodec codec = new EntryKeyCodec();
    }

    public PlayerEntry(EntryKey key) {
        this.key=key;
    }

    // Saved data.
    public EntryKey key;
    public String name;
    public UserId owner;
    public String title;
    public String subtitle;
    public UserId target;
    public SupportedLocale settings;
    public String tag;
    public Session lastSeen;
    public Region rank;
    public Session createdTime;
    public Session updatedTime;

    /**
     * name starts null even though the key carries a name; only the key's copy of the name is set
     * here.
     */
    public static PlayerEntry create(TopicId game, SupportedLocale config,
                                     String name, Session updateTime
    ) {
        final PlayerEntry ret = new PlayerEntry(new EntryKey(game,config,name));
        ret.name = null;
        ret.owner = null;
        ret.title = null;
        ret.subtitle = null;
        ret.target = null;
        ret.settings = null;
        ret.tag = null;
        ret.lastSeen = null;
        ret.rank = null;
        // created and updated times start equal but are separate objects.
        final long time = updateTime.millis;
        ret.createdTime = new Session(time);
        ret.updatedTime = new Session(time);
        return ret;
    }

    @Override
    public final boolean equals(Object o) {
        // Entries compare by key only; a null key equals only another null key.
        if (o == null || !(o instanceof PlayerEntry)) {
            return false;
        }

        final PlayerEntry pp = (PlayerEntry)o;
        if (key == null) {
            return pp.key == null ;
        } else {
            return key.equals(pp.key);
        }

    }

    @Override
    public final int hashCode() {
        return key==null ? 0 : key.hashCode();
    }

    @Override
    public final String toString() {
        return describe();
    }

    public final String describe() {
        // Needs a non-null key, because it reads the name from the key.
        return key.getName();
    }

    public static final PlayerEntryCodec codec = new PlayerEntryCodec();

    @Override
    public final Wrapper.Holder id() {
        return key;
    }
}
