package app.account3;

/**
 * A section of a list shown by a SectionRefreshWidget: the items, and the offset and count of the
 * rows the section shows.
 */
public final class SectionRefreshData {

    /**
     * The shown section; refresh brings the section's rows up to date with its items.
     */
    public abstract static class Handle {
        public Object[] items;
        public int offset;
        public int count;

        public Handle(final Object[] items, final int offset, final int count) {
            this.items = items;
            this.offset = offset;
            this.count = count;
        }

        public abstract void refresh(Object[] items, int offset, int count);
    }
}
