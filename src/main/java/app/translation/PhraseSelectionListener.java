/*
 * Binds the phrase under the newly selected tab to the editor's sort listener. A negative tab
 * index is ignored, and the lookup relies on tabs and entries sharing indexes, as PhraseListSyncer
 * keeps them.
 */
package app.translation;

import app.menu3.TabGroup;
import app.roster.SubscriptionView;

public final class PhraseSelectionListener implements TabGroup.SelectionListener {
    public final PhraseListPanel.EditorContent state;

    public PhraseSelectionListener(PhraseListPanel.EditorContent content) {
        state = content;
    }

    @Override
    public final void onSelectionChanged() {
        final PhraseListPanel.EditorContent s = state;
        int tab = s.tabs.getSelectedIndex();
        if (tab >= 0) {
            SubscriptionView phrase = s.entries.get(tab);
            s.sortListener.bind(phrase);
        }
    }

}
