package app.http;

import app.tree.TreeNode;

/**
 * Marker type for streams of raw bytes; it adds nothing to TreeNode.
 */
public interface ByteStream extends TreeNode {
}
