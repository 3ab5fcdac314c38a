/*
 * Wraps a VFS node together with the mount table and requested name it was resolved through. Calls
 * that return nodes (children, parent, copy, resolveChild) wrap their result again with the same
 * owner and path, so navigation stays inside wrappers. Other calls go straight to the delegate.
 * equals and hashCode follow the delegate, and equals and copyFrom unwrap another MountedNode
 * first.
 */
package app.vfs;

import app.error.IoException;

public final class MountedNode implements VfsNode {
    /**
     * Wrapped node that every call ends at.
     */
    public VfsNode delegate;
    /**
     * Name passed to MountTable.resolve; derived wrappers for children and parents carry the same
     * value.
     */
    public final String path;
    /**
     * Table that produced this wrapper, copied into every derived wrapper.
     */
    public final MountTable owner;

    public MountedNode(final MountTable owner, final String path, final VfsNode delegate) {
        this.owner = owner;
        this.path = path;
        this.delegate = delegate;
    }

    @Override
    public final VfsNode[] listChildren() {
        final VfsNode[] children = this.delegate.listChildren();
        // The array's runtime type is MountedNode[], so storing a plain VfsNode into the returned
        // VfsNode[] throws ArrayStoreException. An empty directory gives an empty array.
        final MountedNode[] result = new MountedNode[children.length];
        for (int i = 0; i < children.length; ++i) {
            result[i] = new MountedNode(this.owner, this.path, children[i]);
        }
        return result;
    }

    @Override
    public final VfsNode getParent() {
        final VfsNode parent = this.delegate.getParent();
        // A node without a parent yields null, not a wrapper around null.
        if (parent != null) {
            return new MountedNode(this.owner, this.path, parent);
        }
        return null;
    }

    @Override
    public final VfsNode copy() {
        return new MountedNode(this.owner, this.path, this.delegate.copy());
    }

    @Override
    public final int compareTo(final PathEntry other) {
        // Compares the delegate against other as given; unlike equals, this does not unwrap
        // another MountedNode.
        return this.delegate.compareTo(other);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Unwraps another wrapper, so two wrappers over equal delegates are equal whatever their
        // path or owner.
        if (obj instanceof MountedNode) {
            return this.delegate.equals(((MountedNode) obj).delegate);
        }
        return this.delegate.equals(obj);
    }

    @Override
    public final void copyFrom(final VfsNode other) {
        // Unwraps the source, so the delegate copies from the underlying node rather than from a
        // wrapper.
        if (other instanceof MountedNode) {
            this.delegate.copyFrom(((MountedNode) other).delegate);
        } else {
            this.delegate.copyFrom(other);
        }
    }

    @Override
    public final ByteSink openWriter(final long offset, final boolean append) {
        // Byte streams and sinks come straight from the delegate, without wrapping.
        return this.delegate.openWriter(offset, append);
    }

    @Override
    public final boolean isWritable() {
        return this.delegate.isWritable();
    }

    @Override
    public final void delete() throws IoException {
        this.delegate.delete();
    }

    @Override
    public final void moveTo(final MutableNode dest) throws IoException {
        this.delegate.moveTo(dest);
    }

    @Override
    public final MountedNode resolveChild(final String name) {
        // Always returns a new wrapper, even if the delegate returns null.
        return new MountedNode(this.owner, this.path, this.delegate.resolveChild(name));
    }

    @Override
    public final void create() {
        this.delegate.create();
    }

    @Override
    public final ByteSource openAt(final int offset) {
        return this.delegate.openAt(offset);
    }

    @Override
    public final String getName() {
        return this.delegate.getName();
    }

    @Override
    public final NodeType getType() {
        return this.delegate.getType();
    }

    @Override
    public final ByteSink openOutput() {
        return this.delegate.openOutput();
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, which also goes by the delegate.
        return this.delegate.hashCode();
    }

    @Override
    public final boolean isDirectory() {
        return this.delegate.isDirectory();
    }

    @Override
    public final String getPath() {
        return this.delegate.getPath();
    }

    @Override
    public final long length() {
        return this.delegate.length();
    }

    @Override
    public final boolean exists() {
        return this.delegate.exists();
    }

    @Override
    public final ByteSource open() {
        return this.delegate.open();
    }

    @Override
    public final String getLocation() {
        return this.delegate.getLocation();
    }

    @Override
    public final String toString() {
        // Prints as the delegate, so a wrapper's text matches its node's.
        return this.delegate.toString();
    }

    @Override
    public final String getExtension() {
        return this.delegate.getExtension();
    }
}
