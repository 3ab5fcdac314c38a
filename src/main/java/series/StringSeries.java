/*
 * Holds a String in a Wrapper.Holder; the constructor just forwards it.
 */
package series;

import app.ids.Wrapper;

public class StringSeries extends Wrapper.Holder<String> {

    public StringSeries(String value) {
        super(value);
    }

}
