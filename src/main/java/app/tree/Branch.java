/*
 * Handle that yields tree nodes by index, by default, or from two long values.
 */
package app.tree;

import app.vfs.Handle;

// === BRANCH ===
public interface Branch extends Handle {
    TreeNode openAt(int index);

    TreeNode open();

    TreeNode locate(long first, long second);
}
