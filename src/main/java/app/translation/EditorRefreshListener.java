/*
 * Re-runs filtering of the shared editor content whenever the dropdown it listens to reports a
 * change.
 */
package app.translation;

import app.menu3.Dropdown2;

public final class EditorRefreshListener implements Dropdown2.DropdownListener {
    public final PhraseListPanel.EditorContent state;

    public EditorRefreshListener(PhraseListPanel.EditorContent content) {
        state = content;
    }

    @Override
    public final void onChange() {
        PhraseListPanel.EditorContent.filterEntries(state);
    }
}
