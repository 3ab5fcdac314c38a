/*
 * Shows upcoming events. UpcomingPresenter lays out a split stack holding a game list filter and
 * two page browsers, for major and minor events, each under its own header. UpcomingPage wraps a
 * descriptor resolved through UpcomingPageDescriptor.TYPE and installs an empty listener. The
 * children get their data only when bindState passes a manager set to all three.
 */
package app.ui;

import app.advice.ImageView;
import app.layout3.UiProvider;
import app.daemon.ManagerSet;
import app.decor.ColorFill;
import app.font.StyleParser;
import app.geometry.Insets;
import app.menu3.StyledText;
import app.model.Plan;
import app.scroll.SplitStackLayout;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class UpcomingPage extends ViewDelegate {

    public UpcomingPageListener listener;

    public interface UpcomingPageListener {}

    public static final class UpcomingPresenter extends UpcomingPageDescriptor {

        /**
         * The browser for major events, with a 60 height box; sectionTwo holds minor events in a
         * 300 box.
         */
        public final PageBrowser sectionOne;
        public final PageBrowser sectionTwo;
        /**
         * Game list bound to open games in bindState; it is the first child added to the split
         * view.
         */
        public final GameListView filterSelector;
        public final SplitStackLayout view;
        public UpcomingPageDescriptor.Listener listener;

        public UpcomingPresenter(Resolvers.Cache resolver) {
            super(resolver);
            final StyleParser f = (StyleParser) resolveType();
            // Split layout built from a styled spacer, the value 4 and a minimum-size condition of
            // 600; resetSplitPercent then puts the split back to its default.
            view = new SplitStackLayout(androidx.activity.result.ScreenHelpers.createSpacer(f, f),
                    4,
                    new SplitStackLayout.MinSizeCondition(600));
            view.resetSplitPercent();

            filterSelector = new GameListView((GameListView.GameListViewBase) resolve(GameListView.GameListViewBase.FACTORY));
            // An empty state listener; the list reports nothing back to this presenter.
            filterSelector.stateListener = new GameListView.StateListener() {};
            view.addChildWithFlags(Layouts.tinted(filterSelector),
                    false, true, true);

            sectionOne = new PageBrowser((PageBrowser.PageBrowserFactory) resolve(PageBrowser.PageBrowserFactory.TYPE));
            // Each header gets a new ImageView from createHeaderStyle instead of sharing one.
            final ImageView upcomingTitle = createHeaderStyle();
            // Both titles use the same format key and differ only in the translated category label
            // inserted at {0}.
            final String upcomingTitleText = Translations.translateFormat("UpcomingX[i18n]: Upcoming: {0}",
                    Translations.translate(Plan.DEFAULT_CATEGORY.labelFor(Plan.CATEGORY_MAJOR)));
            view.addPrimaryChild(new StyledText(upcomingTitle, upcomingTitleText));
            view.addPrimaryChild(Layouts.sizedBox(0, 60, sectionOne));

            sectionTwo = new PageBrowser((PageBrowser.PageBrowserFactory) resolve(PageBrowser.PageBrowserFactory.TYPE));
            final ImageView upcomingTitle2 = createHeaderStyle();
            final String upcomingTitleText2 = Translations.translateFormat("UpcomingX[i18n]: Upcoming: {0}",
                    Translations.translate(Plan.DEFAULT_CATEGORY.labelFor(Plan.CATEGORY_MINOR)));
            view.addPrimaryChild(new StyledText(upcomingTitle2, upcomingTitleText2));
            // Unlike the first browser, the minor browser is added with flags instead of as a
            // primary child.
            view.addChildWithFlags(Layouts.sizedBox(0, 300, sectionTwo),
                    true, true, false);
        }

        /**
         * Header style from the default cap size, 2 of padding on every side, and fixed text and
         * fill colours; it is static, so each call returns a new instance.
         */
        public static ImageView createHeaderStyle() {
            final TextLayout size = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
            final Insets padding = Insets.of(2, 2, 2, 2);
            return new ImageView<>(new ImageView.ImageViewParams(padding, size, 0xFF000000,
                    JustifyMode.POPULAR, JustifyMode.POPULAR,
                    new ColorFill(0xFF404040)));
        }

        /**
         * Binds each section to the manager: the first browser to major events with 1, the second
         * to minor events with 5, and the filter to open games with 6.
         */
        @Override
        public final void bindState(ManagerSet manager) {
            ((PageBrowser.PageBrowserFactory) sectionOne.delegate).bind(manager,
                    Plan.CATEGORY_MAJOR, 1);
            ((PageBrowser.PageBrowserFactory) sectionTwo.delegate).bind(manager,
                    Plan.CATEGORY_MINOR, 5);
            ((GameListView.GameListViewBase) filterSelector.delegate).bind(manager,
                    GameListView.GameState.OPEN, 6);
        }

        @Override
        public final ContainerWidget getTarget() {
            return view;
        }

        @Override
        public final void setListener(UpcomingPageDescriptor.Listener l) {
            // Stored only; nothing in the presenter reads it.
            listener = l;
        }
    }

    /**
     * Contract for the upcoming view: a listener setter and bindState, with TYPE as the cache key
     * whose resolver is UpcomingPageProviderImpl.
     */
    public abstract static class UpcomingPageDescriptor extends ViewDelegate.ChildLookup {

        public interface Listener {}

        public static final Resolvers.Lookup.TypeKey TYPE =
                new Resolvers.Lookup.TypeKey() {

                    @Override
                    public final Resolvers.Resolver createResolver() {
                        return new UpcomingPageProviderImpl();
                    }
                };

        public UpcomingPageDescriptor(Resolvers.Cache resolver) {
            super(resolver);
        }

        public abstract void setListener(Listener listener);

        public abstract void bindState(ManagerSet manager);

    }

    /**
     * Ties subclass resolvers to UpcomingPageDescriptor.TYPE.
     */
    public abstract static class UpcomingPageProvider implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return UpcomingPageDescriptor.TYPE;
        }
    }

    public UpcomingPage(UpcomingPageDescriptor delegate) {
        super(delegate);
        // An empty listener set in the constructor, so the descriptor always has one from the
        // start.
        final UpcomingPageDescriptor.Listener r = new UpcomingPageDescriptor.Listener() {};
        delegate.setListener(r);
    }
}
