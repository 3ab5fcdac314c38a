/*
 * Keeps the editor's tab list in step with its current DomainCache on each hover update. It
 * reloads the cache when no load is pending and the last fetch is old enough. It then reconciles
 * the entries list and the tabs by index: it trims extras, relabels changed slots and appends new
 * ones. Last, it derives a version filter from every entry's latest version and, when that covers
 * the selection, stores it and re-filters.
 */
package app.translation;

import app.font.StyleParser;
import graphics.FrameEvent;
import app.ids.Region;
import app.lang.DomainCache;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.roster.SubscriptionView;
import app.text2.TextUtils2;
import app.layout3.UiProvider;
import app.time.Session;
import app.ui6.Layouts;
import app.ui9.EnabledState;

public final class PhraseListSyncer extends Layouts.VerticalSpannedBox {
    public final PhraseListPanel.EditorContent state;

    public PhraseListSyncer(PhraseListPanel.EditorContent content) {
        super(4);
        state = content;
    }

    @Override
    public final void updateHover(FrameEvent f) {
        super.updateHover(f);
        final DomainCache phrase = state.current;
        if (phrase != null) {
            Region newFilter = null;
            // The cache's fields are read from the render thread and under its lock; the thread is
            // checked before the lock is taken.
            RenderThreadCheck.check();
            boolean needsRefresh;
            // reload when nothing is pending and the last load is old enough (longer wait after a backoff)
            synchronized (phrase.lock) {
                // Example with now 100000 and lastFetch 75000: when not stale the cutoff is 90000,
                // so a reload starts; when stale the cutoff is 70000, so none does.
                needsRefresh = phrase.pendingCallbacks == null
                        && phrase.lastFetch < Session.now() - 10000L - (phrase.stale ? 20000L : 0L);
            }
            // load runs outside the synchronized block, so the lock is held only while the two
            // fields are read.
            if (needsRefresh)
                phrase.load(VoidCallback.DEFAULT);
            // count is fixed here, and the trim, update and append loops all measure themselves
            // against it.
            long count = state.current.size();
            {
                // Trims from the end so entries and tabs shrink together; the tab removed is
                // always the last, like the entry removed.
                while (state.entries.size > count) {
                    state.entries.removeAt(state.entries.size - 1);
                    state.tabs.removeItemAt(state.entries.size);
                }
            }
            for (int i = 0; i < state.entries.size; i++) {
                final SubscriptionView key = state.current.getEntry(i);
                //noinspection EqualityOperatorComparison
                if (key != state.entries.get(i) || state.selection == null || state.selection.isBeyond(key.getLatestVersion())) {
                    state.entries.set(i, key);
                    // The tab label is the first line of the name, ellipsized to 250 at the
                    // default cap size.
                    state.tabs.updateItem(
                            i,
                            TextUtils2.ellipsize(
                                    ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                                    markup.TextUtils2.splitLines(key.getName())[0],
                                    250
                            ),
                            null,
                            null
                    );
                    // Highlighted marks an entry with neither a name nor a secondary subtitle;
                    // either one makes it plain enabled.
                    state.tabs.setItemState(
                            i,
                            key.hasName() || (key.secondary != null && key.secondary.subtitle != null) ?
                                    EnabledState.ENABLED :
                                    EnabledState.ENABLED_HIGHLIGHTED
                    );
                }
            }
            // Starts where the kept entries end, so each new cache entry lands at the same index
            // in both entries and tabs.
            for (int i = state.entries.size; i < count; i++) {
                final SubscriptionView key = state.current.getEntry(i);
                state.entries.add(key);
                state.tabs.addItem(
                        TextUtils2.ellipsize(
                                ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                                markup.TextUtils2.splitLines(key.getName())[0],
                                250
                        ),
                        null,
                        null
                );
                state.tabs.setItemState(
                        i,
                        key.hasName() || (key.secondary != null && key.secondary.subtitle != null) ?
                                EnabledState.ENABLED :
                                EnabledState.ENABLED_HIGHLIGHTED
                );
            }
            for (int i = 0; i < count; i++) {
                final Region filter = state.current.getEntry(i).getLatestVersion();
                // The first entry seeds the candidate, which is then replaced whenever it isBeyond
                // a later entry's latest version.
                if (newFilter == null || newFilter.isBeyond(filter))
                    newFilter = filter;
            }
            // An empty cache falls back to Region.origin.
            if (newFilter == null)
                newFilter = Region.origin;
            // The selection moves only when the new filter covers it, and only then are the
            // entries re-filtered.
            if (newFilter.covers(state.selection)) {
                state.selection = newFilter;
                PhraseListPanel.EditorContent.filterEntries(state);
            }
        }
    }

}
