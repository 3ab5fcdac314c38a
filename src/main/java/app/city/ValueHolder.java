/*
 * Holds one Unit target, and in the nested class one UnitType target; attach sets each of these
 * only while it is still null.
 */
package app.city;

import app.error.UncheckedException;

import unit.Unit;
import unit.UnitType;

public abstract class ValueHolder {
    public Unit target;

    /**
     * A second attach throws, but attaching null leaves the field null, so a later attach still
     * succeeds.
     */
    public final void attach(Unit target) {
        if (this.target != null)
            throw new UncheckedException("Already assigned.");

        this.target = target;
    }

    public static abstract class NestedHolder {
        public UnitType target;

        public final void attach(UnitType target) {
            if (this.target != null)
                throw new UncheckedException("Already assigned.");

            this.target = target;
        }
    }
}
