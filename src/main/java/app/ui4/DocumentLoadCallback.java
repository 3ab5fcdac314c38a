package app.ui4;

import app.markup.RichText;
import app.render4.Callback;

/**
 * Receives the document a page loader has built and shows it on the main thread.
 */
public abstract class DocumentLoadCallback extends Callback.MainThreadCallback<Object> {

    public final void onLoaded(final RichText document) {
        onSuccess(document);
    }

    public final void setDocument(final RichText document) {
        onLoaded(document);
    }

    public final void accept(final RichText document) {
        onLoaded(document);
    }

    public final void load(final RichText document) {
        onLoaded(document);
    }
}
