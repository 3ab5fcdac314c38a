package app.model;

import app.ids.Identified;
import app.ids.Region;
import app.ids.Wrapper;
import app.locale.SupportedLocale;
import app.standings.PlayState;
import app.standings.TournamentEntry;
import markup.Translations;

/// A reference to a [TripRecord] by its [TripRecord.TripKey].
///
/// [#equals] and [#hashCode] delegate to [#key].
public final class TripHandle implements Identified {

    // --- Fields ---

    /// Composite key addressing the underlying entry.
    public final TripRecord.TripKey key;

    /// The referenced entry; `null` when not set.
    public TripRecord trip;

    public TournamentEntry schedule;

    public PlayState route;

    public Region target;

    /// Creates a handle for the entry addressed by `key`.
    ///
    /// @param key composite identity of the referenced entry
    public TripHandle(TripRecord.TripKey key) {
        this.key = key;
    }

    // --- Methods ---

    @Override
    public boolean equals(Object other) {
        // Only another TripHandle can be equal; identity is the key alone, and trip, schedule,
        // route and target are ignored.
        if (other == null || !(other instanceof TripHandle)) {
            return false;
        }
        final TripHandle cursor = (TripHandle) other;
        final TripRecord.TripKey sameKey = cursor.key;
        // Two handles with null keys are equal, which matches hashCode giving 0 for a null key.
        return key == null ? sameKey == null : key.equals(sameKey);
    }

    @Override
    public String toString() {
        final SupportedLocale locale = SupportedLocale.getDefault();
        if (trip != null) {
            return Translations.translateWith(locale, trip.label);
        }

        // Used while no trip is attached, so toString never reads a null label.
        return Translations.translate("na[i18n]: n/a");
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public Wrapper.Holder id() {
        return key;
    }
}
