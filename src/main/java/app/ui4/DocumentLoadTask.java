/*
 * Delayed task that asks a PageView.ResultCallback to load a document and fills a panel with the
 * outcome. run hands the loader a fresh callback bound to this task. On success the callback
 * replaces the panel's contents with a menu page built around the loaded RichText. On failure it
 * replaces them with a translated error line and writes a log entry. The panel is cleared in both
 * cases before the new child is added.
 */
package app.ui4;

import app.layout2.StackGroup;
import app.log2.Log2;
import app.markup.RichText;
import markup.Translations;
import app.menu3.LinkButton;
import app.menu3.TextElement;
import app.render4.Callback;
import app.render4.DelayedTask;

public final class DocumentLoadTask extends DelayedTask {
    public final PageView.ResultCallback loader;
    public final StackGroup panel;

    @Override
    public final void run() { final DocumentLoadCallback callback = new DocumentLoadCallback(this); loader.onResult(callback); }

    /**
     * The nested name shadows the top-level app.ui4.DocumentLoadCallback, which is why the
     * superclass has to be written fully qualified.
     */
    private static final class DocumentLoadCallback extends app.ui4.DocumentLoadCallback {
        private final DocumentLoadTask owner;
        @Override
        public final void dispatchFailure(final Exception exc) {
            owner.panel.removeAllChildren();
            owner.panel.addChild(new TextElement(Translations.translate("ErrorLoadingDocument[i18n]: Error loading document.")));
            Log2.errorCause("Error loading document.", exc);
        }
        @Override
        public final void dispatchSuccess(final Object result) {
            // The loader must deliver a RichText; any other result type makes this cast throw
            // before the panel is touched.
            RichText doc = (RichText) result;
            owner.panel.removeAllChildren();
            final StackGroup docPanel = PageView.createMenuPage(new LinkButton(doc));
            owner.panel.addChild(docPanel);
        }
        DocumentLoadCallback(final DocumentLoadTask owner) { super(); this.owner = owner; }
    }

    public DocumentLoadTask(final PageView.ResultCallback loader, StackGroup panel) {
        super(1000L);
        this.loader = loader;
        this.panel = panel;
    }
}
