/*
 * Handle that is also a path entry and can copy itself and resolve a named child; a nested variant
 * adds output sinks.
 */
package app.vfs;

public interface TreeNode extends Handle, PathEntry {
    TreeNode copy();

    TreeNode resolveChild(String name);

    public interface OutputTreeNode extends Handle.OutputOpener, PathEntry {
        ByteSink openWriter(long offset, boolean append);

        @Override
        ByteSink openOutput();
    }
}
