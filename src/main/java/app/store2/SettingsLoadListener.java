/*
 * Finishes an asynchronous settings load. Given the ready decoding reader, it reads all remaining
 * text, parses it as properties, wraps the map in a Settings2, stores that in the shared holder
 * and reports it to the callback. Any exception goes to onFailure as an IoException that names the
 * source.
 */
package app.store2;

import app.bytes.ByteSource;
import app.bytes.CharDecodingReader;
import app.error.IoException;
import app.loader.Loader;
import app.render4.Callback;
import app.vfs.TreeNode;

public final class SettingsLoadListener implements ByteSource.Continuation {
    public final Loader.ValueHolder result;
    public final Callback callback;
    public final TreeNode source;

    public SettingsLoadListener(Callback callback, TreeNode source, Loader.ValueHolder target) {
        this.result = target;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final void resume(Object in) {
        Loader.ValueHolder target = result;
        Callback callback = this.callback;
        CharDecodingReader r = (CharDecodingReader) in;
        try {
            CharSequence text = r.readRemaining();
            PropertyMap map = PropertyMap.parse(text.toString());
            Settings2 loaded = new Settings2(map);
            target.value = loaded;
            // The holder is filled before the callback runs, so the callback can read it. An
            // exception thrown by onSuccess itself is also caught below.
            callback.onSuccess(loaded);
        } catch (Exception err) {
            callback.onFailure(new IoException(err, "Error loading " + source));
        }
    }
}
