package app.platform2;

import com.badlogic.gdx.Gdx;

import app.env.Side;
import app.files.ClipboardAppBase;
import app.log2.Log2;

/**
 * Android clipboard.
 */
public final class AndroidClipboard extends ClipboardAppBase {
     /**
     * Checks if the clipboard contains a specified content type.
     * @param type content type to check.
     * @return {@code true} if the clipboard contains the content type, otherwise {@code false}
     */
    @Override
    public boolean hasContent(final Side.Kind type) {
        // Only string content is supported; any other kind reports false.
        if (type == Side.Kind.STRING) {
            boolean result = false;
            try {
                // Errors from the platform clipboard are logged and treated as empty.
                result = Gdx.app.getClipboard().hasContents();
            } catch (Exception e) {
                Log2.errorCause("Error obtaining clipboard contents.", e);
            }
            return result;
        } else {
            // Unsupported.
            return false;
        }
    }
}
