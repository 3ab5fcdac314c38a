/*
 * Runs after the first include's world has loaded. It starts loading the second include as text
 * and hands the base world, that node, shared state and the finisher to a DualIncludeMerger.
 * Failures skip the second load and go straight to the finisher.
 */
package app.include;

import app.loader.Loader;
import app.page.World;
import app.render4.Callback;
import app.vfs.TreeNode;

public final class DualIncludeLoader extends Callback<World> {

    public final Callback<World> next;

    public final TreeNode[] includes;

    public DualIncludeLoader(final IncludeFinisher next, final TreeNode[] includes) {
        super();
        this.next = next;
        this.includes = includes;
    }

    @Override
    public final void onSuccess(final World base) {
        // One-element arrays let these values be updated in place by any object that holds them.
        boolean[] finalFailureRef = new boolean[] { false };
        int[] finalJobRef = new int[] { 0 };
        // Index 1 is the second include, because the caller loads index 0 before this callback
        // fires, so includes needs at least two entries.
        final TreeNode i = includes[1];
        final Callback<String> loadCallback = new DualIncludeMerger(
                base,
                i,
                new int[] { 1 },
                finalFailureRef,
                finalJobRef,
                next);
        Loader.loadString(loadCallback, i, null);
    }

    @Override
    public final void onFailure(final Exception exc) {
        next.onFailure(exc);
    }
}
