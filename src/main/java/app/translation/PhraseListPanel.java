/*
 * Builds the translate dialog for a topic's phrases inside a TextMenu. The constructor connects
 * the tab group to PhraseSelectionListener, the search field to EditorRefreshTask, the Search
 * dropdown to filterEntries and the Close dropdown to hiding the menu. It stacks search, scrolling
 * tabs and buttons in a column placed beside the translate item. populate resets the state and
 * fetches the topic's domain cache for the current locale without blocking. PhraseBinder later
 * hands the account, that cache and a phrase to the translate item. draw only draws the menu.
 */
package app.translation;

import androidx.activity.result.LabelStyles;
import app.advice.FilledTextFieldView;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.Region;
import app.lang.DomainCache;
import app.lang.LocaleSession;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.menu3.Dropdown;
import app.menu3.TabGroup;
import app.menu3.EditField;
import app.render4.Callback;
import app.roster.SubscriptionView;
import app.roster.TopicId;
import app.scroll.FlingScroller;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Phrase editor of a topic: a searchable tab list of the phrases of the current locale beside the
 * translate item of the selected phrase.
 */
public final class PhraseListPanel {

    /**
     * Resolvers of this kind are registered under TranslationEditorBase.TYPE.
     */
    public abstract static class EditorFactoryBase implements Resolvers.Resolver {
        /**
         * These methods are final, so no subclass can report another key.
         */
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TranslationEditorBase.TYPE;
        }
    }

    /**
     * Shows a phrase in the translate item, with the account and phrase list of the editor.
     */
    public static final class PhraseBinder {
        public final EditorContent owner;
        public final TranslateItem item;

        public PhraseBinder(EditorContent owner, TranslateItem item) {
            this.owner = owner;
            this.item = item;
        }

        /**
         * host and current are read when bind is called, so a bind made before the locale fetch
         * succeeds passes a null cache.
         */
        public final void bind(SubscriptionView phrase) {
            ((TranslateItem.TranslateItemBase) item.delegate).bind(owner.host, owner.current, phrase);
        }
    }

    public static final class EditorContent extends TranslationEditorBase {
        /**
         * host is set by populate. current is null from each populate until its fetch succeeds.
         */
        public ManagerSet host;
        public DomainCache current;
        public Region selection;
        /**
         * Entry i must pair with tab i of the adapter, because filterEntries looks up a tab by the
         * same index for each entry.
         */
        public final ObjectList<SubscriptionView> entries;
        public final TabGroup tabs;
        public final EditField search;
        public final Dropdown primaryAction;
        public final Dropdown secondaryAction;
        public final PhraseBinder sortListener;
        public final TextMenu view;

        public EditorContent() {
            // The editor resolves its parts through the shared resolver cache.
            super(Resolvers.sharedCache);
            this.entries = new ObjectList<>(64, 0);
            this.tabs = new TabGroup();
            this.tabs.listener = new PhraseSelectionListener(this);
            this.search = new EditField(new FilledTextFieldView<>(resolveType()), 64);
            this.search.setListener(new EditorRefreshTask(this));
            this.primaryAction = new Dropdown(resolveType().createLabelWidget(), Translations.translate("Search[i18n]: Search"), null);
            this.primaryAction.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    // Deactivating the Search dropdown applies the search text to the tabs again.
                    filterEntries(EditorContent.this);
                }
            };
            this.secondaryAction = new Dropdown(resolveType().createLabelWidget(), Translations.translate("Close[i18n]: Close"), null);
            this.secondaryAction.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    // Close hides the whole menu, not just the dropdown.
                    view.hide();
                }
            };
            // The delegate is resolved as a TranslateItemBase, and PhraseBinder casts it back to
            // that type when binding.
            this.sortListener = new PhraseBinder(this, new TranslateItem((TranslateItem.TranslateItemBase) resolve(TranslateItem.TranslateItemBase.TYPE)));
            // Both dropdowns go in one button row, which is added last in the column.
            ButtonStateUpdater actions = new ButtonStateUpdater(this);
            actions.addLastChild(this.primaryAction, false);
            actions.addLastChild(this.secondaryAction, false);
            // The syncer keeps the tabs in step with the phrase list on every frame.
            PhraseListSyncer list = new PhraseListSyncer(this);
            list.addLastChild(this.search, false);
            StyleParser scrollSkin = resolveType();
            // The tabs are wrapped in a fling scroller. This is the only child of the column added
            // with true; search and buttons use false.
            list.addLastChild(new FlingScroller(LabelStyles.createScrollStyle(scrollSkin, scrollSkin), this.tabs), true);
            list.addLastChild(actions, false);
            WeightedLinearLayout row = Layouts.horizontalBoxGap(4);
            // The phrase column is added before the translate item, so it comes first in the row.
            row.addChild(Layouts.scrollRow(250, list), false);
            row.addChild(this.sortListener.item, true);
            StyleParser menuSkin = resolveType();
            this.view = new TextMenu(CommonUtils.createFourth(menuSkin, menuSkin), null, null, null);
            this.view.title = Translations.translate("Translate[i18n]: Translate");
            this.view.setContentView(Layouts.gridCell(10, Integer.MAX_VALUE, row));
        }

        /**
         * Shows for each phrase tab whether the phrase name holds the search text, ignoring case;
         * an empty search shows every tab.
         */
        public static void filterEntries(EditorContent state) {
            // A null text is treated as an empty search, which shows every tab.
            CharSequence text = state.search.getText();
            // A search of "  Foo " becomes "foo". It matches a phrase named "MyFOOd" but not one
            // named "Fo".
            String query = text != null ? text.toString().trim().toLowerCase() : "";
            for (int i = 0; i < state.entries.size; i++) {
                SubscriptionView phrase = state.entries.get(i);
                // Because of the short-circuit, a phrase name is only read when the query is
                // non-empty, and only then must it be non-null.
                boolean shown = query.length() == 0 || phrase.getName().toLowerCase().contains(query);
                ((TabGroup.TabItem) state.tabs.adapter.childAt(i)).setVisibility(shown ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            }
        }

        /**
         * Loads the phrase list of the topic in the current locale; the list, tabs and selection
         * start over.
         */
        @Override
        public final void populate(ManagerSet managerSet, TopicId topicId) {
            // The old account, cache, selection, phrases and tabs are dropped before the fetch, so
            // nothing from the previous topic stays while loading.
            this.host = managerSet;
            this.current = null;
            this.selection = null;
            this.entries.clear();
            this.tabs.clearItems();
            // The session comes from the account's topic sessions and is created if this topic has
            // none yet.
            LocaleSession session = ((ManagerSetImpl) managerSet).network.topicSessions.getOrCreateSession(topicId);
            session.fetchLocale(new Callback.MainThreadCallback() {
                @Override
                public final void dispatchSuccess(Object value) {
                    // Only the cache is stored; the list, tabs and selection keep the cleared
                    // state that populate left.
                    current = (DomainCache) value;
                }

                @Override
                public final void dispatchFailure(Exception e) {
                    // After a failure current stays null, and any later bind passes null.
                    ErrorDialogs.showErrorPopup(e, null);
                }
            }, SupportedLocale.current());
        }

        @Override
        public final void draw(Widget context, int x, int y) {
            // x and y are not used; only the menu is drawn.
            context.drawSelf(this.view);
        }
    }
}
