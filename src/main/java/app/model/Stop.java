package app.model;

import account.UserId;
import app.ids.Identified;
import app.ids.Region;
import app.ids.Wrapper;
import app.progression.GameRecord;
import app.time.Session;

/// A stop identified by a [PlaceId].
///
/// [#equals] and [#hashCode] delegate to [#key]; [#toString] returns [#title].
public final class Stop implements Identified {

    /// Identity of this stop.
    public final PlaceId key;
    /// Optional user identity; null when not set.
    public UserId extra;
    /// Stop name, returned by [#toString].
    public String title;
    public GameRecord info;
    public Region station;
    public Session from;
    public Session to;
    /// Codec for [Stop].
    public static final StopSerializer serializer = new StopSerializer();
    /// Creates a stop with the given key. All other fields start unset.
    ///
    /// @param key stop identity
    public Stop(PlaceId key) {
        this.key = key;
    }

    // --- Methods ---

    @Override
    public boolean equals(Object other) {
        // Identity is the key alone; title and the other fields do not take part in equality.
        if (other != null && (other instanceof Stop)) {
            final PlaceId otherKey = ((Stop) other).key;
            // Two stops with null keys are equal, which agrees with hashCode returning 0 for them.
            return key == null ? otherKey == null : key.equals(otherKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public Wrapper.Holder id() {
        return key;
    }

    @Override
    public String toString() {
        // May return null when no title has been set.
        return title;
    }
}
