package apidoc;

import app.log2.ReleaseHistory;
import app.markup.RichText;
import app.render4.Callback;
import app.ui4.DocumentLoadCallback;
import app.ui4.PageView;
import app.ui6.Layouts;

/**
 * Panel showing the release history: a "building..." placeholder until the history file is
 * loaded, then every release in it, in file order.
 */
public final class ReleaseHistoryView extends Layouts.Spacer {

    public ReleaseHistoryView() {
        super(PageView.buildPreview(new HistoryPage()));
    }

    /** Loads the whole history and writes each release into one document. */
    public static final class HistoryPage implements PageView.ResultCallback {
        @Override
        public final void onResult(final DocumentLoadCallback view) {
            ReleaseHistory.load(new Callback<ReleaseHistory>() {
                @Override
                public void onSuccess(final ReleaseHistory history) {
                    final RichText text = RichText.create(16, null);
                    // A missing history file loads as a null history and gives an empty document.
                    if (history != null) {
                        for (int i = 0; i < history.releases.size; i++) {
                            history.releases.get(i).writeTo(text);
                        }
                    }
                    view.setDocument(text);
                }

                @Override
                public void onFailure(final Exception exception) {
                    view.onFailure(exception);
                }
            }, false);
        }
    }
}
