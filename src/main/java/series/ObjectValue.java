/*
 * A ComparableId over a TimeUuid; the constructor passes it straight to the superclass.
 */
package series;

import app.ids.ComparableId;
import app.ids.TimeUuid;

public class ObjectValue extends ComparableId<TimeUuid> {

    public ObjectValue(TimeUuid value) {
        super(value);
    }
}
