/*
 * Supplier that returns, on every get, the string it was constructed with, unchanged.
 */
package app.cheat;

import app.store2.Supplier;

public final class TextSupplier implements Supplier {

    public final String value;

    public TextSupplier(final String value) {
        super();
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
