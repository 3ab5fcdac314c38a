/*
 * Bridges the app's Clipboard to the libGDX clipboard as plain strings, remembering the last value
 * set so that a failed read can still return something.
 */
package app.files;

import com.badlogic.gdx.Gdx;

import app.env.Clipboard;
import app.env.Side;
import app.env.SlotBinding;
import app.log2.Log2;
import app.platform2.StringValueProvider;

public abstract class ClipboardAppBase extends Clipboard {

    public final SlotBinding lastContents = new SlotBinding();

    @Override
    public final Side getContents() {
        try {
            String content = Gdx.app.getClipboard().getContents();
            StringValueProvider contents = content != null ? new StringValueProvider(content) : null;
            return contents;
        }
        catch (Throwable e) {
            Log2.errorCause("Error obtaining clipboard content.", e);
            // Falls back to the last value setContents stored successfully, or null if there is
            // none.
            return lastContents.slot;
        }
    }

    @Override
    public final void setContents(Side contents) {
        try {
            Gdx.app.getClipboard().setContents((String) contents.get(Side.Kind.STRING));
            // Recorded only after the platform call has succeeded.
            lastContents.slot = contents;
        }
        catch (Throwable e) {
            Log2.errorCause("Error setting clipboard content.", e);
        }
    }
}
