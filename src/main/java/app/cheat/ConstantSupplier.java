/*
 * Supplier whose get returns the string given to the constructor, the same reference each time,
 * even null.
 */
package app.cheat;

import app.store2.Supplier;

public final class ConstantSupplier implements Supplier {

    public final String value;

    public ConstantSupplier(final String value) {
        super();
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
