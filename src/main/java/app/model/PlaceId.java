package app.model;

import app.ids.TimeUuid;
import series.ObjectSeries;

/// Identity of a [Stop], wrapping a [TimeUuid].
public final class PlaceId extends ObjectSeries {

    // --- Fields ---
    /// Codec for [PlaceId].
    public static final PlaceIdSerializer serializer = new PlaceIdSerializer();

    /// Creates an id that wraps nothing.
    public PlaceId() {
        // Same as passing a null identifier.
        super(null);
    }

    /// Creates a stop id wrapping the given identifier, which may be null.
    ///
    /// @param identifier the wrapped identity
    public PlaceId(TimeUuid identifier) {
        super(identifier);
    }
}
