/*
 * Parses include text line by line and resolves each "module:" line to a child node of modules. It
 * then starts loading one or two worlds, depending on how many were found. Loaded worlds pass
 * through IncludeFinisher and then TaskStarter, which reports back through this object's
 * errorHandler. With two includes, DualIncludeLoader runs between the first load and the finisher.
 */
package app.include;

import app.account.ArrayUtil;
import account.UserId;
import app.contact3.PackUri;
import app.error.ServerException;
import app.page.MapData;
import app.page.World;
import app.render4.Callback;
import app.render4.Callback.MainThreadCallback;
import app.tree2.LineReader;
import app.vfs.TreeNode;

public final class IncludeLoader extends Callback<String> {
    
    public final TreeNode  modules;
    
    public final PackUri  scheduler;
    
    public final UserId executor;
    
    public final Callback<MapData> errorHandler;

    public IncludeLoader(final MainThreadCallback<MapData> errorHandler, final TreeNode modules,
            final UserId executor, final PackUri scheduler) {
        super();
        this.modules = modules;
        this.scheduler = scheduler;
        this.executor = executor;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onSuccess(final String includes) {
        final TaskStarter callback = new TaskStarter(this);

        final LineReader parser = new LineReader(includes);
        // Starts with room for four refs and grows on demand; lines without the module: prefix are
        // skipped.
        Object[] refs = new Object[4];
        // module count
        int i = 0;
        // extract the modules
        String l;
        while ((l = parser.nextLine()) != null) {
            l = l.trim();
            if (l.startsWith("module:")) {
                // The module id is the text after the first colon, trimmed, so "module: core "
                // gives "core".
                final String moduleId = l.substring(l.indexOf(':') + 1).trim();
                final TreeNode ref = modules.resolveChild(moduleId);
                if (i == refs.length) {
                    // Growth example: at 4 entries k = 7, so the array becomes 8 (the floor); at 8
                    // entries it becomes 14; all i existing refs are copied each time.
                    final int k = (int) (i * 1.75f);
                    int grow = (k < 8) ? 8 : k;
                    Object[] grown = new Object[grow];
                    System.arraycopy(refs, 0, grown, 0, (k > i) ? i : k);
                    refs = grown;
                }
                refs[i++] = ref;
            }
        }
        
        // continue with resolved refs:
        final TreeNode[] actualRefs = ArrayUtil.copyOfRange(refs, 0, i, TreeNode.class);
        final IncludeFinisher expander = new IncludeFinisher(callback);
        // Only one or two includes are supported. Zero, or more than two, is reported as a
        // ServerException through the finisher's failure path, which forwards it to the task
        // starter.
        switch(actualRefs.length) {
            case 1: {
                Frames.loadWorld(expander, actualRefs[0]);
                break;
            }
            case 2: {
                final Callback<World> nextCallback = new DualIncludeLoader(expander, actualRefs);
                Frames.loadWorld(nextCallback, actualRefs[0]);
                break;
            }
            case 0: {
                expander.onFailure(new ServerException("No include specified."));
                break;
            }
            default: {
                expander.onFailure(new ServerException("Max. 2 includes supported ONLY!"));
                break;
            }
        }
    }

    @Override
    public final void onFailure(final Exception exc) {
        // A failed load of the include text goes straight to errorHandler, bypassing the finisher
        // chain.
        errorHandler.onFailure(exc);
    }
}
