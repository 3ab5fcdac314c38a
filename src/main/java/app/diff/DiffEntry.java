package app.diff;

public final class DiffEntry {
    /** Kind of change a diff entry represents. */
    public enum ChangeType {
        /**
         * Marks text that appears unchanged on both sides.
         */
        EQUAL,
        FIXUP_ADD,
        FIXUP_DEL
    }

    /** The kind of change this entry represents. */
    public ChangeType changeType;
    /** Text content of this diff entry. */
    public String content;
}
