/*
 * Loads and shows a user's awards. The delegate constructor takes the mark loader from the manager
 * set, puts the panel into its loading state and starts a range fetch with an
 * AwardTributesLoadCallback bound to this delegate. AwardsPanelImpl switches between a loading
 * label and a results box. Its showAwards sorts the records by award value and lays them out two
 * cells per row, or it shows a none-received or error text instead. The panel is built through
 * Resolvers: AwardsPanelBase.TYPE creates an AwardsPanelCreator, which returns an AwardsPanelImpl.
 */
package app.awards;

import account.UserId;
import achievements.AchievementProgress;
import achievements.AchievementRecord;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.IdCache;
import app.layout2.WeightedLinearLayout;
import game.mark.MarkLoader;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.rpc.client.RpcClient;
import app.store2.ObjectList;
import markup.Translations;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class AwardsPanel extends ViewDelegate {
    public final MarkLoader markLoader;
    /**
     * User whose awards were last requested; the constructor compares its user argument against
     * it.
     */
    public UserId awards;

    public AwardsPanel(AwardsPanelBase panel, ManagerSet managers, UserId user) {
        super(panel);
        this.markLoader = ((ManagerSetImpl) managers).network.markLoader;
        // The field is still unassigned at this point, so it is null and only a null user skips
        // the fetch.
        if (user != awards) {
            this.awards = user;
            // Loading is switched on before the fetch starts, so the loading label is in place
            // before any result reaches the callback.
            panel.setLoading(true);
            AwardTributesLoadCallback callback = new AwardTributesLoadCallback(this);
            ((RpcClient) markLoader.source).fetchRangeNoFlag(callback, Long.MAX_VALUE, user);
        }
    }

    public static final class AwardsPanelImpl extends AwardsPanelBase {
        /**
         * Outer box whose single child setLoading swaps; getTarget returns this box.
         */
        public final WeightedLinearLayout content = Layouts.verticalBoxWithGap(4);
        public final PlainText loadingLabel;
        public final WeightedLinearLayout resultContent;

        public AwardsPanelImpl() {
            // Always uses the shared resolver cache, whatever cache the creator is handed.
            super(Resolvers.sharedCache);
            StyleParser style = resolveType();
            this.loadingLabel = new PlainText(CommonUtils.createThird(style, style),
                    androidx.activity.result.ScreenHelpers.appendTranslation("loading[i18n]: loading", new StringBuilder(), "..."));
            this.resultContent = Layouts.verticalBoxWithGap(2);
        }

        @Override
        public final void setLoading(boolean loading) {
            // The outer box is cleared on every call, so only one of loadingLabel or resultContent
            // is shown afterwards.
            WeightedLinearLayout box = this.content;
            box.removeAllChildren();
            if (loading) {
                box.addLastChild(this.loadingLabel, true);
            } else {
                box.addLastChild(this.resultContent, true);
            }
        }

        @Override
        public final void showAwards(IdCache<AchievementProgress, AchievementProgress.WorthId> progress, IdCache<AchievementRecord, AchievementRecord.RecordId> records) {
            WeightedLinearLayout results = this.resultContent;
            // If either cache is null, the error text goes straight into resultContent and no rows
            // box is made.
            if (progress != null && records != null) {
                ObjectList<AchievementRecord> list = records.list;
                WeightedLinearLayout rows = Layouts.verticalBoxWithGap(list.size + 2);
                // The new rows box is appended to resultContent. Nothing here removes earlier
                // children, so each call adds to what is already there.
                results.addLastChild(rows, false);
                long count = list.size;
                long index = 0L;
                if (count > 0L) {
                    // Sorts the record list in place, highest award value first, before any cell
                    // is built.
                    list.sort(new AwardsComparator(progress));
                    // Cells are laid out two per row.
                    WeightedLinearLayout row = null;
                    for (; index < list.size; index += 1L) {
                        // Records are read by index after the sort, and each record's award is
                        // looked up by its worthId for the cell.
                        AchievementRecord record = records.get(index);
                        AchievementProgress award = progress.findById(record.worthId);
                        long timestamp = record.timestamp;
                        AwardCell cell = new AwardCell(Layouts.alignRightTop(new EditorScreen(award, timestamp)));
                        // row is null whenever a new pair starts. The first cell opens a
                        // horizontal row and adds it to rows, and the second cell closes it. Three
                        // records give rows [0, 1] and [2].
                        if (row == null) {
                            row = Layouts.horizontalBox();
                            row.addLastChild(cell, true);
                            rows.addLastChild(row, false);
                        } else {
                            row.addLastChild(cell, true);
                            row = null;
                        }
                    }
                    // An odd count leaves the last row with one cell, and a spacer fills its
                    // second slot.
                    if (row != null) {
                        row.addLastChild(Layouts.spacer(), true);
                    }
                } else {
                    StyleParser style = resolveType();
                    rows.addLastChild(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style, style),
                            Translations.translate("AwardsNoneReceivedETC[i18n]: No awards received."))), false);
                }
            } else {
                StyleParser style = resolveType();
                results.addLastChild(new TextElement(CommonUtils.createSecond(style, style),
                        Translations.translate("AwardsErrorLoadingETC[i18n]: Error loading awards.")), false);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.content;
        }
    }

    /**
     * Resolver base that reports AwardsPanelBase.TYPE as its key.
     */
    public abstract static class AwardsPanelFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return AwardsPanelBase.TYPE;
        }
    }

    public abstract static class AwardsPanelBase extends ViewDelegate.ChildLookup {
        /**
         * Key for resolving this panel type. Its resolver is an AwardsPanelCreator, whose getType
         * returns this same key.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new AwardsPanelCreator();
            }
        };

        public AwardsPanelBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setLoading(boolean loading);

        public abstract void showAwards(IdCache<AchievementProgress, AchievementProgress.WorthId> progress, IdCache<AchievementRecord, AchievementRecord.RecordId> records);
    }
}
