/*
 * Tracks how often the app has run and how often it has nagged, starting from loaded settings or
 * from fresh values. The constructor adds the current run to the execute count and posts a
 * DelayedTask through AppRegistry.SystemAccess that calls save. save writes the three values as
 * property text through Utf8Codec to the storage node.
 */
package app.review;

import app.bytes.CharEncodingWriter;
import app.loader.BufferedOutput;
import app.log2.Log2;
import app.render4.DelayedTask;
import app.runtime.AppRegistry;
import app.store2.PropertyMap;
import app.store2.Settings2;
import app.time.Session;
import app.vfs.TreeNode;
import app.vfs.VfsNode;
import text.codec.Utf8Codec;

public final class ReviewStats {
    /**
     * Creation date loaded from settings. Potentially {@code null}.
     */
    public final Session created;

    /**
     * Application's execution count, including the current execution.
     */
    public final int executeCount;

    /**
     * Nagging count loaded from settings.
     */
    public int naggingCount;

    public final VfsNode storage;

    /**
     * @param settings to load statistics from; {@code null} starts with fresh values
     * @param storage where statistics are saved to
     */
    public ReviewStats(Settings2 settings, VfsNode storage) {
        this.storage = storage;

        if (settings != null) {
            // executeCount is the stored value plus one, so a stored 4 gives 5 and includes this
            // run; without settings the creation date is the current session and the counts start
            // at 1 and 0.
            this.created = settings.getDate("stat_created", Session.current());
            this.executeCount = settings.getInt(0, "stat_execute") + 1;
            this.naggingCount = settings.getInt(0, "stat_nagging");
        } else {
            this.created = Session.current();
            this.executeCount = 1;
            this.naggingCount = 0;
        }

        // Saving is posted as a DelayedTask rather than run inline, so the updated count is
        // written outside the constructor.
        AppRegistry.SystemAccess.post(new DelayedTask() {
            @Override
            public void run() {
                save();
            }
        });
    }

    public final void save() {
        TreeNode.OutputTreeNode out = storage;
        // A null storage skips saving, and any exception while writing is logged rather than
        // thrown.
        if (out != null) {
            try {
                PropertyMap props = new PropertyMap(8);
                // A null creation date is stored as a null value.
                props.put("stat_created", created != null ?
                        created.format() : null);
                props.put("stat_execute", Integer.toString(executeCount));
                props.put("stat_nagging", Integer.toString(naggingCount));

                Utf8Codec utf8Codec = Utf8Codec.INSTANCE;
                CharEncodingWriter bw = new CharEncodingWriter(
                        new BufferedOutput(out.openOutput(), 1),
                        utf8Codec);
                // toText receives true because utf8Codec was just taken from Utf8Codec.INSTANCE.
                String text = props.toText(utf8Codec == Utf8Codec.INSTANCE);
                bw.writeChars(text);
                bw.close();
            } catch (final Exception e) {
                Log2.errorCause("Cannot save \"" + out + "\".", e);
            }
        }
    }

}
