/*
 * Builds the content of the rankings window. A vertical list starts with a loading line. The
 * content then requests ranked entries for the level at position 0 of the level cache, and on the
 * main thread appends one text row per entry. On failure only the status line changes, to an error
 * text. The outer RankingScreen gives its base an ActionHolder listener; the content is resolved
 * through TYPE and RankingScreenProvider.
 */
package app.ranking2;

import account.UserId;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.ids.Level;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.ranking3.RankingQueries;
import app.render4.Callback;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Content of the rankings window; the screen hands its presenter a listener pointing back at it.
 */
public final class RankingScreen extends ViewDelegate<RankingScreen.RankingScreenBase> {

    public RankingScreen(RankingScreenBase base) {
        super(base);
        // The base exists before the listener is made, because ActionHolder is given the finished
        // outer screen.
        base.setListener(new ActionHolder(this));
    }

    public abstract static class RankingScreenBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RankingScreenProvider();
            }
        };

        public RankingScreenBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setListener(RankingScreenBaseListener listener);

        public interface RankingScreenBaseListener {
        }
    }

    public static final class RankingScreenProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RankingScreenBase.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            return new RankingScreenContent(cache);
        }
    }

    /**
     * The first page of the ranking of the first rated level: one row per ranked player, with the
     * position, the name shown and the rating.
     */
    public static final class RankingScreenContent extends RankingScreenBase {
        public RankingScreenBaseListener listener;
        /**
         * Rows are stacked with a gap of 4 between them.
         */
        public final WeightedLinearLayout items = Layouts.verticalBoxWithGap(4);
        public final TextElement status = new TextElement(Translations.translate("loading[i18n]: loading") + "...");

        public RankingScreenContent(Resolvers.Cache cache) {
            super(cache);
            // The status line stays as the first child, so result rows are appended below it.
            this.items.addLastChild(this.status, false);
            final ManagerSetImpl managers = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
            // The level is the key at position 0 of the level cache in the manager set's fourth
            // part. Its order in that cache decides which ranking is loaded.
            final Level level = managers.fourthPart.getDataSource().cache.keyAt(0);
            RankingQueries.requestRanking(new Callback.MainThreadCallback<RankingQueries.RankedEntry[]>() {
                @Override
                public void dispatchSuccess(final RankingQueries.RankedEntry[] entries) {
                    // If there are no entries the status shows "No Results". Otherwise its text is
                    // set to null, which replaces the loading text.
                    status.setText(entries.length == 0 ? Translations.translate("NoResults[i18n]: No Results") : null);
                    for (RankingQueries.RankedEntry entry : entries) {
                        StringBuilder row = new StringBuilder().append(entry.user.rank).append(". ");
                        // The name is the member's title if present, otherwise the member's name,
                        // and "?" when there is no member. For example, rank 3 with no title and
                        // name "kim" gives "3. kim".
                        row.append(entry.member != null ? entry.member.title != null ? entry.member.title : entry.member.name : "?");
                        // The rating is appended after two spaces only when the stats and their
                        // link are present.
                        if (entry.stats != null && entry.stats.link != null) {
                            row.append("  ").append(entry.stats.link.format(false));
                        }
                        items.addLastChild(new TextElement(row.toString()), false);
                    }
                }

                @Override
                public void dispatchFailure(final Exception exception) {
                    status.setText(Translations.translate("ErrorLoadingRatingETC[i18n]: Error loading ratings."));
                }
            }, managers.network.rankProvider, level, UserId.UserType.PEER, 0L);
        }

        @Override
        public final void setListener(RankingScreenBaseListener listener) {
            // The listener is only stored; nothing in this class calls it.
            this.listener = listener;
        }

        @Override
        public final ContainerWidget getTarget() {
            return items;
        }
    }
}
