/*
 * Shows a search window through a painter delegate, split into the outer window, an abstract
 * presenter and its concrete view. The constructor fetches the presenter from
 * Resolvers.sharedCache by SearchPresenter.TYPE, whose resolver is SearchUtilityFactory. The
 * delegate is therefore a SearchUtilityView holding a SearchScreen inside a titled 440 by 400
 * TextMenu. Presenter calls for search type, session binding, query text and closing are forwarded
 * to the search panel's delegate or to the window.
 */
package app.account3;

import account.UserId;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

public final class SearchUtilityWindow extends PainterDelegate {
    public SearchCallback listener;

    public interface SearchCallback {
    }

    public SearchUtilityWindow() {
        // The cast depends on TYPE's resolver producing a SearchPresenter. The listener, which
        // wraps this window, is set right after super, once the delegate exists.
        super((SearchPresenter) Resolvers.sharedCache.get(SearchPresenter.TYPE));
        ((SearchPresenter) delegate).setListener(new RoleFormHolder(this));
    }

    public static final class SearchUtilityView extends SearchPresenter {
        public PresenterCallback listener;
        public final SearchScreen searchPanel;
        public final TextMenu window;

        public SearchUtilityView(Resolvers.Cache cache) {
            super(cache);
            SearchScreen.SearchController panelFactory = (SearchScreen.SearchController) resolve(SearchScreen.SearchController.panelFactory);
            this.searchPanel = new SearchScreen(panelFactory);
            searchPanel.panel = new SearchUtilityCallback(this);
            StyleParser styleParser = resolveType();
            this.window = new TextMenu(CommonUtils.createFourth(styleParser, styleParser), null, null, null);
            window.title = Translations.translate("""
                    SearchUtility[i18n]: Search Utility""");
            window.setContentView(Layouts.sized(440, 400, searchPanel));
        }

        @Override
        public final void draw(Widget widget, int mouseX, int mouseY) {
            // The widget is given only the window to draw; the search panel is reached through the
            // window's content view.
            widget.drawSelf(window);
        }

        @Override
        public final void setListener(RoleFormHolder listener) {
            this.listener = listener;
        }

        @Override
        public final void setSearchType(UserId.UserType userType) {
            searchPanel.delegate.setSearchType(userType);
        }

        @Override
        public final void showResults(ManagerSet session, UserId userId) {
            searchPanel.delegate.bindSession(session, userId);
        }

        @Override
        public final void setSearchText(String text) {
            searchPanel.delegate.setQuery(text);
        }

        @Override
        public final void closeWindow() {
            // Closing works by firing the window's action rather than by any call on the search
            // panel.
            window.dispatchAction();
        }

    }

    @Override
    public final DrawLookup resolveType() {
        return (SearchPresenter) delegate;
    }

    public static abstract class SearchPresenter extends DrawLookup {
        /**
         * SearchTypeProvider.getType returns this same key, and createResolver makes a
         * SearchUtilityFactory, which is itself a SearchTypeProvider. Lookups by TYPE and the
         * factory's own type therefore agree.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new SearchUtilityFactory();
            }
        };

        public interface PresenterCallback {
        }

        public SearchPresenter(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void showResults(ManagerSet serviceSet, UserId authInfo);

        public abstract void setSearchType(UserId.UserType userType);

        public abstract void setSearchText(String query);

        public abstract void setListener(RoleFormHolder listener);

        public abstract void closeWindow();
    }

    public static abstract class SearchTypeProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return SearchPresenter.TYPE;
        }
    }
}
