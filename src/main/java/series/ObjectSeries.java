/*
 * Holds a TimeUuid in a Wrapper.Holder; the constructor only forwards it.
 */
package series;

import app.ids.TimeUuid;
import app.ids.Wrapper;

public class ObjectSeries extends Wrapper.Holder<TimeUuid> {

    public ObjectSeries(TimeUuid value) {
        super(value);
    }
}
