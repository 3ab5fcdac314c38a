/*
 * An ObjectSeries keyed by a TimeUuid; the no-argument form passes null as the key.
 */
package app.avatar2;

import app.ids.TimeUuid;
import series.ObjectSeries;

public final class ImageRef extends ObjectSeries {
    public static final ImageRefSerializer SERIALIZER = new ImageRefSerializer();

    public ImageRef(final TimeUuid timeUuid) {
        super(timeUuid);
    }

    public ImageRef() {
        super(null);
    }
}
