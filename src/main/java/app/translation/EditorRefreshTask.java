/*
 * Re-runs filtering of the shared editor content when the text field it is attached to is
 * activated.
 */
package app.translation;

import app.menu3.TextField;

public final class EditorRefreshTask extends TextField.ActionAdapter {
    public final PhraseListPanel.EditorContent state;

    public EditorRefreshTask(PhraseListPanel.EditorContent content) {
        super();
        state = content;
    }

    @Override
    public final void onActivate() {
        PhraseListPanel.EditorContent.filterEntries(state);
    }
}
