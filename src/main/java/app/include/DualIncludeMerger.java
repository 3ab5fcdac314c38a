package app.include;

import app.error.ServerException;
import app.ids.Index;
import app.loader.Loader;
import app.page.World;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.tree2.LineReader;
import app.vfs.TreeNode;
import color.HsvColor;
import unit.UnitGraphics;
import unit.UnitType;

/**
 * Merges the second include into the first one's world: every layer line in a schema's view block
 * of the include text rebuilds that layer of the schema's graphics, and the world is handed on once
 * all layers are done.
 */
public final class DualIncludeMerger extends Callback<String> {

    public final World base;

    public final TreeNode include;

    /**
     * Jobs still running; it starts at one for the parse itself, and each layer adds one.
     */
    public final int[] pending;

    /**
     * Set once a failure has been passed on, so the next callback hears of one result only.
     */
    public final boolean[] failed;

    /**
     * Layer requests started so far; each request gets the count as its id.
     */
    public final int[] jobs;

    public final Callback<World> next;

    public DualIncludeMerger(final World base, final TreeNode include, final int[] pending, final boolean[] failed,
            final int[] jobs, final Callback<World> next) {
        super();
        this.base = base;
        this.include = include;
        this.pending = pending;
        this.failed = failed;
        this.jobs = jobs;
        this.next = next;
    }

    @Override
    public final void onSuccess(final String text) {
        try {
            final LineReader parser = new LineReader(text);
            UnitType schema = null;
            boolean inView = false;
            String l;
            while ((l = parser.nextLine()) != null) {
                l = l.trim();
                if (l.startsWith("schema(")) {
                    // "schema(20): War_Elephants" names the schema by its id number.
                    final int id = Integer.parseInt(l.substring(7, l.indexOf(')')).trim());
                    schema = base.findSchema(new Index(id));
                    if (schema == null) {
                        throw new ServerException("Include schema not found: " + id);
                    }
                    inView = false;
                } else if (l.startsWith("schema-end!")) {
                    schema = null;
                    inView = false;
                } else if (l.startsWith("view-end!")) {
                    inView = false;
                } else if (schema != null && l.startsWith("view")) {
                    inView = true;
                } else if (inView && isLayerLine(l)) {
                    startLayer(schema, l);
                }
            }
        } catch (Exception e) {
            fail(e);
        }
        // The parse itself is done; the world goes on once the started layers are done too.
        complete();
    }

    @Override
    public final void onFailure(final Exception exc) {
        fail(exc);
    }

    /** One job is done; the last one hands the merged world on, unless a failure came first. */
    public final void complete() {
        final boolean done;
        synchronized (pending) {
            pending[0]--;
            done = pending[0] == 0 && !failed[0];
        }
        if (done) {
            next.onSuccess(base);
        }
    }

    /** Passes the first failure on; later ones are dropped. */
    public final void fail(final Exception exc) {
        synchronized (pending) {
            if (failed[0]) {
                return;
            }
            failed[0] = true;
        }
        next.onFailure(exc);
    }

    /** A failure of the layer request with the given id. */
    public final void failWithId(final Exception exc, final int requestId) {
        fail(new ServerException("Include layer request " + requestId + " failed: " + exc));
    }

    /** A combination key such as "0-3" (or a key starting with 's' for the default ids) before a colon. */
    private static boolean isLayerLine(final String l) {
        final int colon = l.indexOf(':');
        if (colon <= 0) {
            return false;
        }
        final String key = l.substring(0, colon);
        if (key.charAt(0) == 's') {
            return true;
        }
        for (int i = 0; i < key.length(); i++) {
            final char c = key.charAt(i);
            if ((c < '0' || c > '9') && c != '-') {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts loading the images of one layer line:
     * "[image][|[imageCC]] ([dx],[dy],[dB],[dF]) hud([hudL],[hudR],[hudX],[hudY]) bin([binS],[binP],[binY]) [| [anim]]".
     */
    private void startLayer(final UnitType schema, final String l) throws ServerException {
        final int colon = l.indexOf(':');
        final String[] layerIds = l.substring(0, colon).trim().split("-");
        final String[] cmd = l.substring(colon + 1).trim().split(" +");
        if (cmd.length < 3) {
            throw new ServerException("Include view line incomplete: " + l);
        }
        final String[] images = cmd[0].split("\\|");
        final String[] offsets = values(cmd[1]);
        final String[] hud = values(cmd[2]);
        final boolean hasBin = cmd.length > 3 && cmd[3].startsWith("bin(");
        final String[] bin = hasBin ? values(cmd[3]) : new String[] {"0", "0", "0"};

        final int requestId;
        synchronized (pending) {
            pending[0]++;
            requestId = jobs[0]++;
        }
        final Loader.RootLoader root = Loader.RootLoader.createRoot();
        final Loader.ValueHolder image = AppRegistry.RequestFactory.startFetch(root.createResultCallback(), resolve(images[0]));
        final Loader.ValueHolder imageCC = images.length > 1 && images[1].length() > 0
                ? AppRegistry.RequestFactory.startFetch(root.createResultCallback(), resolve(images[1]))
                : null;
        final UnitGraphics graphics = base.getSchemaGraphics(schema);
        root.attachCallDone(new Worker(this, image, null, imageCC, null, layerIds, schema, new HsvColor(), null, cmd,
                Integer.parseInt(offsets[0]), Integer.parseInt(offsets[1]), graphics,
                isYes(offsets[2]), isYes(offsets[3]),
                Integer.parseInt(hud[0]), hudSide(hud[1]), Integer.parseInt(hud[2]), Integer.parseInt(hud[3]),
                0, 0, hasBin,
                Integer.parseInt(bin[0]), Integer.parseInt(bin[1]), Integer.parseInt(bin[2]), requestId));
    }

    /** The comma-separated values inside the brackets of "name(a,b,...)". */
    private static String[] values(final String part) {
        final String inner = part.substring(part.indexOf('(') + 1, part.lastIndexOf(')'));
        final String[] values = inner.split(",");
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i].trim();
        }
        return values;
    }

    private static boolean isYes(final String value) {
        return "y".equalsIgnoreCase(value) || "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** The HUD orientation: 0 for n(orth), 1 for w(est), 2 for e(ast); a number is taken as is. */
    private static int hudSide(final String value) {
        if ("n".equalsIgnoreCase(value)) {
            return 0;
        }
        if ("w".equalsIgnoreCase(value)) {
            return 1;
        }
        if ("e".equalsIgnoreCase(value)) {
            return 2;
        }
        return Integer.parseInt(value);
    }

    /** An image file named in the include, in the include's own folder. */
    private TreeNode resolve(final String name) {
        final String path = include.getPath();
        return AppRegistry.DocumentAccess.lookupDocument(path.substring(0, path.lastIndexOf('/') + 1) + name);
    }
}
