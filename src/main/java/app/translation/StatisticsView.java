/*
 * Scrollable statistics table: a view delegate whose resolved content, StatisticsContent, rebuilds
 * a vertical layout from a LocaleSession. fillStatistics copies the session's entries into a list
 * and sorts them by descending topic balance. It then adds summary rows for the language and
 * phrase counts, followed by one row per entry with its locale names, key and a completion figure.
 * The TYPE key resolves through StatisticsViewProvider, and getTarget exposes the same table that
 * fillStatistics rewrites, so each call replaces what was shown.
 */
package app.translation;

import app.city.ConstantNames;
import app.lang.LocaleSession;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.roster.SubscriptionHandle;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import java.util.Comparator;
import app.util.CommonUtils;

public final class StatisticsView extends ViewDelegate {
    public StatisticsView(StatisticsContentType statisticsContentType) {
        super(statisticsContentType);
    }

    /**
     * Abstract content type whose TYPE key creates a StatisticsViewProvider; implementations fill
     * themselves from a LocaleSession.
     */
    public static abstract class StatisticsContentType extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new StatisticsViewProvider();
            }
        };

        public abstract void fillStatistics(LocaleSession localeSession);

        public StatisticsContentType(Resolvers.Cache cache) {
            super(cache);
        }
    }

    /**
     * Base resolver bound to StatisticsContentType.TYPE; subclasses only decide which content to
     * build.
     */
    public static abstract class StatisticsTypeProvider implements Resolvers.Resolver {
        public StatisticsTypeProvider() {
        }

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return StatisticsContentType.TYPE;
        }
    }

    public static final class StatisticsContent extends StatisticsContentType {
        // Sorts entries by descending balance; null entries go last.
        public static final Comparator ORDER_BY_COUNT = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                SubscriptionHandle subscriptionHandle = (SubscriptionHandle) first;
                SubscriptionHandle subscriptionHandle2 = (SubscriptionHandle) second;
                if (subscriptionHandle == null) {
                    return 1;
                }
                if (subscriptionHandle2 == null) {
                    return -1;
                }
                // Equal balances compare as 0; otherwise the larger balance sorts first, e.g.
                // balances 5 and 9 return 1, placing 9 ahead.
                if (subscriptionHandle.getTopicBalance() == subscriptionHandle2.getTopicBalance()) {
                    return 0;
                }
                return subscriptionHandle.getTopicBalance() <= subscriptionHandle2.getTopicBalance() ? 1 : -1;
            }
        };
        public final WeightedLinearLayout table = Layouts.verticalBoxWithGap(512);

        @Override
        public final void fillStatistics(LocaleSession localeSession) {
            WeightedLinearLayout weightedLinearLayout = this.table;
            // Clearing first makes each call replace the table rather than append to it; a null
            // session leaves it empty.
            weightedLinearLayout.removeAllChildren();
            if (localeSession != null) {
                // The list is presized to the session size and filled in session order before
                // sorting.
                ObjectList objectList = new ObjectList<>((int) localeSession.size(), 0);
                for (int i = 0; i < localeSession.size(); i++) {
                    objectList.add(localeSession.getEntry(i));
                }
                objectList.sort(ORDER_BY_COUNT);
                weightedLinearLayout.addLastChild(Layouts.spacerHeight(8), false);
                // Summary row: the translated "Number of Languages" label next to the session's
                // entry count.
                weightedLinearLayout.addLastChild(Layouts.withPadding4(8, 8, 0, 0, new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), androidx.activity.result.ScreenHelpers.appendTranslation("NumberOfLanguages[i18n]: Number of Languages", new StringBuilder(), ": "))), new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), String.valueOf(localeSession.size()))})), false);
                weightedLinearLayout.addLastChild(Layouts.spacerHeight(4), false);
                // The phrase count is the record balance of the session's first entry, read in
                // session order rather than from the sorted list; an empty session shows 0.
                weightedLinearLayout.addLastChild(Layouts.withPadding4(8, 8, 0, 0, new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), androidx.activity.result.ScreenHelpers.appendTranslation("NumberOfPhrases[i18n]: Number of Phrases", new StringBuilder(), ": "))), new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), String.valueOf(localeSession.size() > 0L ? localeSession.getEntry(0L).record.balance : 0L))})), false);
                weightedLinearLayout.addLastChild(Layouts.spacerHeight(8), false);
                weightedLinearLayout.addLastChild(new ToolBar(ConstantNames.newQueue(resolveType(), resolveType())), false);
                // One row per sorted entry, each followed by a toolbar separator.
                for (int i2 = 0; i2 < objectList.size; i2++) {
                    SubscriptionHandle subscriptionHandle = (SubscriptionHandle) objectList.get(i2);
                    TextElement textElement = new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), subscriptionHandle.getLocale().getDisplayName(null));
                    // The language name is rendered with the locale for that same language.
                    TextElement textElement2 = new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), subscriptionHandle.getLocale().language.getName(SupportedLocale.getInstance(subscriptionHandle.getLocale().language, null)));
                    TextElement textElement3 = new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), subscriptionHandle.getLocale().toKey());
                    // A zero total skips the division and formats 10000; otherwise current balance
                    // * 10000 / total is formatted, e.g. 37 of 200 gives 1850.
                    long total = subscriptionHandle.record.balance;
                    // Columns are 210, 110 and 45 wide for display name, language name and key,
                    // with the figure right-aligned in a 30-high row.
                    weightedLinearLayout.addLastChild(Layouts.withPadding4(8, 8, 0, 0, Layouts.sizedBox(0, 30, Layouts.alignFillXMiddle(new Layouts.HorizontalSpannedBox("...-", new ContainerWidget[]{Layouts.sizedBox(210, 0, Layouts.dimmedBox(textElement)), Layouts.sizedBox(110, 0, Layouts.dimmedBox(textElement2)), Layouts.sizedBox(45, 0, Layouts.dimmedBox(textElement3)), Layouts.alignRight(new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), total != 0L ? app.format.DecimalFormatter.INSTANCE.format(subscriptionHandle.current.balance * 10000L / total, 100L) : app.format.DecimalFormatter.INSTANCE.format(10000L, 100L)))})))), false);
                    weightedLinearLayout.addLastChild(new ToolBar(ConstantNames.newQueue(resolveType(), resolveType())), false);
                }
            }
        }

        /**
         * Uses the shared cache, since the provider passes none.
         */
        public StatisticsContent() {
            super(Resolvers.sharedCache);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.table;
        }
    }
}
