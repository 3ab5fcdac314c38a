package app.platform2;

import app.env.Side;

/**
 * Value backed by a string.
 */
public final class StringValueProvider implements Side {
    /** String value. */
    public final String value;

    /**
     * Creates a new provider.
     * @param value value.
     */
    public StringValueProvider(final String value) {
        // The value may be null; it is returned unchanged for string requests.
        this.value = value;
    }

    /**
     * Returns string value.
     * @return string value
     */
    @Override
    public Object get(final Side.Kind type) {
        // Other kinds get null, since only a string value is held.
        if (type == Side.Kind.STRING) {
            return value;
        } else {
            return null;
        }
    }

    /**
     * Returns the content type supported.
     * @return content type
     */
    @Override
    public Side.Kind kind() {
        return Side.Kind.STRING;
    }

}
