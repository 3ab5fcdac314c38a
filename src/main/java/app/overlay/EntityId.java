/*
 * Wraps a non-negative int id that keys ValueTable.valuesByKey and the dispatcher's pending pairs;
 * equality and hashCode rest on the value alone.
 */
package app.overlay;

import app.error.UncheckedException;

public final class EntityId {
    public final int value;

    public EntityId(int value)
    {
        // Zero passes and only negatives throw, so new EntityId(-1) raises UncheckedException.
        if (value < 0)
        {
            throw new UncheckedException("ID needs to be positive.");
        }
        this.value = value;
    }

    @Override
    public final boolean equals(Object object) {

        // check for null
        //
        if (object == null)
        {
            return false;
        }

        // check for type
        //
        if (!(object instanceof EntityId)) 
        {
            return false;
        }

        return (this.value == ((EntityId) object).value);
    }

    @Override
    public final int hashCode()
    {
        return this.value;
    }
}
