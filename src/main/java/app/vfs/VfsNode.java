/*
 * Mutable VFS node that adds children, parent, type and copyFrom, plus an enum of storage kinds,
 * each with a display label and a URI-style prefix.
 */
package app.vfs;

public interface VfsNode extends MutableNode {
    VfsNode[] listChildren();

    VfsNode getParent();

    VfsNode copy();

    NodeType getType();

    @Override
    boolean isDirectory();

    VfsNode resolveChild(String name);

    void copyFrom(VfsNode other);

    /** Whether the file or folder behind this node is there. */
    boolean exists();

    public enum NodeType {
        LOCAL("Local", "local://"),
        ASSET("Asset", "asset://"),
        STORE_HOME("Store (Home)", "store-home://"),
        STORE_CONF("Store (Conf)", "store-conf://"),
        STORE_BASE("Store (Base)", "store-base://"),
        STORE_TEMP("Store (Temp)", "store-temp://");

        /**
         * Filled once in the static block, because each values() call returns a new array copy.
         */
        public final static NodeType[] VALUES;

        static {
            VALUES = values();
        }

        public final String label;
        public final String prefix;

        private NodeType(final String label, final String prefix) {
            this.label = label;
            this.prefix = prefix;
        }

        @Override
        public final String toString() {
            return this.prefix;
        }
    }
}
