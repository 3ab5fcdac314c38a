/*
 * Shows an awards summary and a Stats dropdown for one MapState. StatsScreen takes its page from
 * the shared resolver cache and builds the content right away. The page places an AwardsScreen2
 * above a row that holds a right-aligned label and the dropdown. Deactivating the dropdown draws a
 * statistics screen for the same MapState at the centre of the debug overlay.
 */
package app.awards;

import app.city.ConstantNames;
import app.font.StyleParser;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.scroll.PlainInsetLayout;
import app.settings.MapState;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import markup.Translations;

public final class StatsScreen extends ViewDelegate {

    public StatsScreen(MapState statsInfo) {
        super((StatsPageBase) Resolvers.sharedCache.get(StatsPageBase.factoryType));
        ((StatsPageBase) delegate).buildContent(statsInfo);
    }

    public static abstract class StatsPageFactory implements Resolver
    {

        @Override
        public final Lookup.TypeKey getType() {
            return StatsPageBase.factoryType;
        }
    }

    public static final class StatsPage extends StatsPageBase {

        public final PlainInsetLayout content;

        @Override
        public final void buildContent(MapState statsInfo) {
            // AwardsScreen2 is resolved from this page's cache and gets the same statsInfo as the
            // dropdown action, so both work on one data set.
            AwardsScreen2 awardsscreen2 = new AwardsScreen2((AwardsScreen2.AwardsScreenType) resolve(AwardsScreen2.AwardsScreenType.TYPE), statsInfo);
            Dropdown dropdown = new Dropdown(resolveType().createLabelWidget(), Translations.translate("Stats[i18n]: Stats"), null);
            dropdown.listener = new StatsCenterAction(statsInfo);
            StyleParser styleparser;
            TextElement label = new TextElement(CommonUtils.createSecond(styleparser = resolveType(), styleparser),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Statistics[i18n]: Statistics", new StringBuilder(), ": "));
            // The new layout is set as content's child: the awards view on top, and below it,
            // padded by 12, the label and a 140-wide scroll row holding the dropdown.
            content.setChild(new Layouts.VerticalSpannedBox("..", new ContainerWidget[] {
                awardsscreen2, Layouts.withPadding4(12, 0, 0, 0, new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[] {
                    androidx.activity.result.ScreenHelpers.alignRight(label, label), Layouts.scrollRow(140, dropdown)
                }))
            }));
        }

        @Override
        public final ContainerWidget getTarget() {
            return content;
        }

        public StatsPage(Cache cache)
        {
            super(cache);
            StyleParser styleparser;
            // content is created here with the page, so buildContent only has to set its child.
            content = new app.scroll.PlainInsetLayout(CommonUtils.createFirst(styleparser = resolveType(), styleparser));
        }

        public static final class StatsCenterAction extends Dropdown.ToggleAdapter {

            public final MapState statsInfo;

            @Override
            public final void onDeactivate() {
                // The statistics screen comes from the shared cache, not this page's cache, and
                // its model is set before drawing.
                StatisticsScreenBase statisticsscreenbase = (StatisticsScreenBase) Resolvers.sharedCache.get(StatisticsScreenBase.TYPE);
                statisticsscreenbase.setModel(statsInfo);
                FocusContainer focuscontainer = Layouts.debugOverlay;
                // Drawn at the overlay's centre: an 800 by 600 overlay gives (400, 300), and
                // integer division rounds odd sizes down.
                statisticsscreenbase.draw(focuscontainer, focuscontainer.width / 2, focuscontainer.height / 2);
            }

            public StatsCenterAction(MapState statsInfo) {
                super();
                this.statsInfo = statsInfo;
            }
        }
    }

    public static abstract class StatsPageBase extends app.view2.ViewDelegate.ChildLookup
    {

        public abstract void buildContent(MapState statsInfo);

        public static final Lookup.TypeKey factoryType = new Lookup.TypeKey() {

            @Override
            public final Resolver createResolver() {
                return new StatsFactory();
            }
        };


        public StatsPageBase(Cache cache)
        {
            super(cache);
        }
    }

}
