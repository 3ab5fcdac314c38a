/*
 * Groups several branches behind one Branch. The openAt, open and locate calls all go to the child
 * at index 0, and the others are reached only by toString. toString joins each child's text in
 * index order, with a newline after each one.
 */
package app.tree;

import app.util.CommonUtils;

// === COMPOSITE BRANCH (Opens through its first child; toString lists all children) ===
public final class CompositeBranch implements Branch {
    public final ChildList children;

    public CompositeBranch(ChildList children) {
        this.children = children;
    }

    @Override
    public final String toString() {
        String result = "";
        // The text is rebuilt on every pass, and an empty child list gives the empty string.
        for (int i = 0; i < children.size(); i++) {
            result = CommonUtils.newBuilderWith(result).append(children.get(i).toString()).append('\n').toString();
        }
        return result;
    }

    @Override
    public final TreeNode openAt(int index) {
        // With a ChildArray, index 0 works for any non-empty array; an empty array makes get throw
        // before any child is reached.
        return children.get(0).openAt(index);
    }

    @Override
    public final TreeNode open() {
        return children.get(0).open();
    }

    @Override
    public final TreeNode locate(long first, long second) {
        return children.get(0).locate(first, second);
    }

    public interface ChildList {
        int size();
        Branch get(int i);
    }

    public static final class ChildArray implements ChildList {
        public final Branch[] items;

        public ChildArray(Branch[] items) {
            this.items = items;
        }

        @Override
        public final Branch get(int i) {
            Branch[] arr = items;
            // The remainder keeps the sign of i. With 3 items, 4 gives 1 and -1 gives -1, which
            // the next line turns into 2. With no items the % throws ArithmeticException.
            int index = i % arr.length;
            // wrap negative indices back into the array
            return arr[index < 0 ? index + arr.length : index];
        }

        @Override
        public final int size() {
            return items.length;
        }
    }
}
