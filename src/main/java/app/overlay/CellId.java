/*
 * Identifies a cell by an int index with value equality: two ids are equal exactly when their
 * indexes match, and hashCode is the index itself, so equal ids find the same ValueTable.entries
 * key.
 */
package app.overlay;

public final class CellId {
    public final int index;

    public CellId(final int index) {
        this.index = index;
    }

    @Override
    public final boolean equals(final Object object) {
        // null check
        //
        if (object == null)
        {
            return false;
        }

        // type check
        //
        if (!(object instanceof CellId))
        {
            return false;
        }

        // value check
        //
        return index == ((CellId) object).index;
    }

    @Override
    public final int hashCode() {
        return this.index;
    }
}
