/*
 * Tree node that can also be written, deleted, moved, created, copied and measured.
 */
package app.vfs;

import app.error.IoException;

public interface MutableNode extends TreeNode, TreeNode.OutputTreeNode {
    boolean isWritable();

    void delete() throws IoException;

    void moveTo(MutableNode dest) throws IoException;

    MutableNode copy();

    void create();

    long length();
}
