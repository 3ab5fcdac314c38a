/*
 * Holds the vertical list of award rows and the resolver wiring that builds it. AwardsScreen wraps
 * a page resolved through AwardsPageBase.factoryType, whose key creates an AwardsFactory that
 * returns an AwardsPage. The page keeps the presenter given to setPresenter and passes it on in
 * showEditor, so setPresenter should run before rows are added. Each row pairs a GainScreen with a
 * toolbar and is appended to listView, and clear empties listView.
 */
package app.awards;

import achievements.AchievementProgress;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.ToolBar;
import app.ui6.Layouts;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public final class AwardsScreen extends ViewDelegate {

    public AwardsScreen(AwardsPageBase awardspagebase) {
        super(awardspagebase);
    }

    public static abstract class AwardsPageFactory implements Resolver
    {

        @Override
        public final Lookup.TypeKey getType() {
            return AwardsPageBase.factoryType;
        }
    }

    public static final class AwardsPage extends AwardsPageBase {

        public ManagerSet presenter;
        public final WeightedLinearLayout listView;

        /**
         * Builds one row and appends it after all existing rows; nothing already in listView is
         * changed.
         */
        @Override
        public final void showEditor(AchievementProgress achievementprogress) {
            WeightedLinearLayout row = Layouts.verticalBoxWithGap(2);
            GainScreen.GainScreenBase gainscreenbase;
            GainScreen gainscreen = new GainScreen(gainscreenbase = (GainScreen.GainScreenBase) resolve(GainScreen.GainScreenBase.TYPE));
            // The listener keeps both this page and the screen, so EditorListener can later update
            // this same GainScreen in place.
            gainscreen.listener = new AwardsItemListener(this, gainscreen);
            // Passes whatever setPresenter stored, which is still null if setPresenter was never
            // called.
            gainscreenbase.updateVisibility(presenter);
            // The model is set on the wrapper and the details are shown on its delegate from the
            // same progress object, so the two match.
            gainscreen.model = achievementprogress;
            gainscreenbase.showDetails(achievementprogress);
            row.addLastChild(gainscreen, false);
            StyleParser styleparser;
            row.addLastChild(new ToolBar(ConstantNames.newQueue(styleparser = resolveType(), styleparser), Orientation.HORIZONTAL), false);
            listView.addLastChild(row, false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return listView;
        }

        @Override
        public final void clear() {
            listView.removeAllChildren();
        }

        @Override
        public final void setPresenter(ManagerSet managerset) {
            presenter = managerset;
        }

        public AwardsPage(Cache cache)
        {
            super(cache);
            // Rows are stacked with a gap of 32, wider than the gap of 2 used inside each row.
            listView = Layouts.verticalBoxWithGap(32);
        }

        public static final class AwardsItemListener implements GainScreen.GainScreenListener {

            public final AwardsPage page;
            public final GainScreen screen;

            public AwardsItemListener(AwardsPage awardsPage, GainScreen gainScreen) {
                page = awardsPage;
                screen = gainScreen;
            }
        }

    }

    public static abstract class AwardsPageBase extends app.view2.ViewDelegate.ChildLookup
    {

        public abstract void setPresenter(ManagerSet managerset);

        public abstract void showEditor(AchievementProgress achievementprogress);

        public abstract void clear();

        /**
         * Anonymous type key whose resolver is a new AwardsFactory, so resolving it yields an
         * AwardsPage.
         */
        public static final Lookup.TypeKey factoryType = new Lookup.TypeKey() {

            @Override
            public final Resolver createResolver() {
                return new AwardsFactory();
            }
        };

        public AwardsPageBase(Cache cache)
        {
            super(cache);
        }

    }

}
