/*
 * Tree node that can be read and written as bytes, and can be expanded.
 */
package app.tree;

import app.vfs.ByteSource;
import app.vfs.ByteSink;

// === TREE NODE ===
public interface TreeNode extends ByteSource, ByteSink {
    void expand();
}
