package app.platform2;

import app.env.Property;

/**
 * Value backed by a string.
 */
public final class StringValueProvider implements Property.Provider {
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
    public Object getValue(final Property.Kind type) {
        // Other kinds get null, since only a string value is held.
        if (type == Property.Kind.STRING) {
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
    public Property.Kind getKind() {
        return Property.Kind.STRING;
    }

}
