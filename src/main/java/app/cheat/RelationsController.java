/*
 * Shows how an account relates to other accounts: an explanatory header, a separator, and a
 * scrolling list filled per request. RelationsController installs a ViewListener on its view, and
 * an optional hook lets the link handler close a hosting dialog. showGame asks the chat
 * connection's RPC client for a user's relations, ranks the returned score trackers, and hands up
 * to 1000 of them to a RelationsCallback together with a fetch of their users. Only the latest
 * request may touch the list, and setAccount must have been given a ManagerSetImpl before showGame
 * gets a non-null user.
 */
package app.cheat;

import account.Account;
import app.util.CommonUtils;
import app.daemon.ManagerSetImpl;
import app.daemon.ManagerSet;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.store2.ObjectList;
import app.store2.KeyedCache;
import app.account.ArrayUtil;
import account.UserId;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.scan.ScanCommand;
import app.ids.IdCache;
import ui.layout.Orientation;
import app.city.ConstantNames;
import markup.Translations;
import markup.MarkupUtils;

import java.lang.reflect.Array;

import app.standings.GameId;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.cluster.ScoreTracker;
import app.cluster.Group;
import app.cluster.IdentityNode;
import app.widget2.ContainerWidget;
import app.scroll.FlingScroller;
import app.font.StyleParser;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class RelationsController extends ViewDelegate {
    /**
     * Null unless assigned from outside; MatchLinkHandler reads it and does nothing on a click
     * while it is null.
     */
    public RelationsHook hook;

    public RelationsController(RelationsViewBase view) {
        super(view);
        // Installs a listener leading back to this controller, so the view never holds a null one.
        view.setListener(new ViewListener(this));
    }

    /**
     * Has no members; MatchLinkHandler casts it to
     * UserRelationsModule.UserRelationsWindow.RelationsHookImpl to reach the dialog.
     */
    public interface RelationsHook {
    }

    /**
     * Listener given to the view; links in the list reach this controller, and its hook, through it.
     */
    public static final class ViewListener implements RelationsViewBase.Listener {
        public final RelationsController controller;

        public ViewListener(RelationsController controller) {
            this.controller = controller;
        }
    }

    public abstract static class RelationsSpec implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RelationsViewBase.TYPE;
        }
    }

    public abstract static class RelationsViewBase extends ViewDelegate.ChildLookup {
        /**
         * Key under which the resolver cache finds RelationsFactory, which supplies the concrete
         * view.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RelationsFactory();
            }
        };

        public RelationsViewBase(Resolvers.Cache resolver) {
            super(resolver);
        }

        public abstract void setListener(Listener listener);

        public abstract void setAccount(ManagerSet account);

        public abstract void showGame(UserId game);

        public interface Listener {
        }
    }

    public static final class RelationsView extends RelationsViewBase {
        /**
         * Must hold a ManagerSetImpl before showGame gets a user; both the relations RPC and the
         * user fetch are reached through it.
         */
        public ManagerSet account;
        public RelationsViewBase.Listener listener;
        /**
         * Root widget returned by getTarget; the constructor adds the header, separator and scroll
         * pane to it in that order.
         */
        public final WeightedLinearLayout panel = Layouts.verticalBoxWithGap(4);
        public final WeightedLinearLayout notesPanel;
        public final TextElement loadingSpinner;
        public final TextElement unavailableMessage;
        /**
         * Latest request issued by showGame; callbacks compare themselves with it and return early
         * once replaced, so a slow answer for an earlier user cannot overwrite the list.
         */
        Refresh currentRequest;

        public RelationsView(Resolvers.Cache resolver) {
            super(resolver);
            StyleParser skin = resolveType();
            // The translated header gets a colored square in place of {0}, is sanitized, and is
            // shown dimmed with padding 5.
            this.panel.addLastChild(Layouts.fill(Layouts.withPadding(5,
                    Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(skin, skin),
                    MarkupUtils.sanitize(Translations.translateFormat("RelationsToOtherAccountsDetailETC[i18n]: Relations to other accounts. A higher number indicates a closer connection but does {LINE}not{/LINE} necessary mean the user is cheating. Red dots {0} indicate a solo game.",
                    "{TINT:" + ArrayUtil.formatColor(-51712, true, true) + "}\u25a0{/TINT}")))))), false);
            StyleParser separatorSkin = resolveType();
            this.panel.addLastChild(new ToolBar(ConstantNames.newQueue(separatorSkin, separatorSkin), Orientation.HORIZONTAL), false);
            // The two message elements are built once and re-added to notesPanel as its only child
            // whenever needed.
            this.notesPanel = Layouts.verticalBoxWithGap(50);
            StyleParser spinnerSkin = resolveType();
            this.loadingSpinner = new TextElement(CommonUtils.createSecond(spinnerSkin, spinnerSkin), Translations.translate("loading[i18n]: loading") + "...");
            this.unavailableMessage = new TextElement(CommonUtils.createSecond(spinnerSkin, spinnerSkin), Translations.translate("na[i18n]: n/a"));
            StyleParser scrollSkin = resolveType();
            // Only notesPanel is wrapped in the scroller; the header and separator are its
            // siblings above it.
            FlingScroller scrollPane = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollSkin, scrollSkin), this.notesPanel);
            scrollPane.nestedScrolling = Boolean.TRUE;
            this.panel.addLastChild(scrollPane, true);
        }

        @Override
        public final void showGame(UserId game) {
            WeightedLinearLayout notes = this.notesPanel;
            notes.removeAllChildren();
            // Dropping the current request first makes any reply still pending for the previous
            // user be ignored, also when the new user is null.
            this.currentRequest = null;
            if (game == null) {
                notes.addLastChild(this.unavailableMessage, true);
            } else {
                notes.addLastChild(this.loadingSpinner, true);
                ScanCommand s = ((ManagerSetImpl) this.account).network.chatConnection;
                Refresh r1 = new Refresh() {
                    @Override
                    public final void dispatchSuccess(Object o) {
                        // Answers from a request replaced by a later showGame call are dropped
                        // here.
                        if (RelationsView.this.currentRequest != this) {
                            return;
                        }
                        IdentityNode playerRelationsModel = (IdentityNode) o;
                        RelationsView view = RelationsView.this;
                        // A null model skips the ranking and falls through to the "n/a" message.
                        if (playerRelationsModel != null) {
                            Group relationSet = playerRelationsModel.tag;
                            int i = 0;
                            ObjectList candidates = new ObjectList<>(relationSet.members.list.size, 0);
                            Class relationType = ScoreTracker.class;
                            KeyedCache entries = relationSet.members;
                            // Tracker values are copied by index into a typed array, then into a
                            // candidate list that each pick removes from.
                            Object[] all = (Object[]) Array.newInstance(relationType, entries.list.size);
                            int entryCount = entries.list.size;
                            for (int k = 0; k < entryCount; k++) {
                                all[k] = entries.valueAt(k);
                            }
                            ScoreTracker[] relations = (ScoreTracker[]) all;
                            candidates.addAll(relations, relations.length);
                            // Picks up to 1000 relations, highest score first; negative scores are skipped.
                            Object[] picked = new Object[1000];
                            int pickedCount;
                            int next;
                            for (pickedCount = 0; pickedCount < 1000; pickedCount = next) {
                                int candidateCount = candidates.size;
                                if (candidateCount <= 0) {
                                    break;
                                }
                                int bestIndex = -1;
                                int bestScore = Integer.MIN_VALUE;
                                for (int c = 0; c < candidateCount; c++) {
                                    ScoreTracker relation = (ScoreTracker) candidates.get(c);
                                    // Ranking key: getScore times 1,000,000 plus count(false)
                                    // times 1,000, minus the cached gap below. Example: getScore
                                    // 2, count 5, gap 3 gives 2,000,000 + 5,000 - 3 = 2,004,997.
                                    int strengthScore = relation.getScore() * 1000000;
                                    int score = relation.count(false) * 1000 + strengthScore;
                                    // A negative cachedRating means the gap has not been computed
                                    // yet. It is computed once and reused on later passes.
                                    if (relation.cachedRating < 0) {
                                        // Caches how many history entries follow the last set one.
                                        int length = relation.seen.size;
                                        // Example: seen of length 10 with its last set bit at
                                        // index 6; bit becomes 7, so cachedRating is 10 - 7 = 3.
                                        for (int bit = length - 1; bit >= 0; bit--) {
                                            if (relation.seen.get(bit)) {
                                                bit++;
                                                relation.cachedRating = length - bit;
                                                break;
                                            }
                                        }
                                        // With no bit set the gap is the full length, so an empty
                                        // history gives 0.
                                        if (relation.cachedRating < 0) {
                                            relation.cachedRating = length;
                                        }
                                    }
                                    int adjusted = score - relation.cachedRating;
                                    // The strict comparison keeps the earliest candidate on a tie,
                                    // and a candidate with a negative adjusted score is never
                                    // picked.
                                    if (adjusted >= 0 && adjusted > bestScore) {
                                        bestIndex = c;
                                        bestScore = adjusted;
                                    }
                                }
                                // Stops once every remaining candidate is negative; those stay out
                                // of the selection.
                                if (bestIndex < 0) {
                                    break;
                                }
                                ScoreTracker best = (ScoreTracker) candidates.get(bestIndex);
                                if (pickedCount == picked.length) {
                                    int capacity = (int) (pickedCount * 1.75F);
                                    if (8 >= capacity) {
                                        capacity = 8;
                                    }
                                    Object[] grown = new Object[capacity];
                                    if (pickedCount <= capacity) {
                                        capacity = pickedCount;
                                    }
                                    System.arraycopy(picked, 0, grown, 0, capacity);
                                    picked = grown;
                                }
                                next = pickedCount + 1;
                                picked[pickedCount] = best;
                                // Removing the pick makes the next pass choose the next best, so
                                // picked ends up in descending adjusted score.
                                candidates.removeIndex(bestIndex);
                            }
                            // Trims the buffer to the pickedCount entries actually filled.
                            ScoreTracker[] selected = ArrayUtil.copyOfRange(picked, 0, pickedCount, ScoreTracker.class);
                            UserId[] userIds = new UserId[selected.length];
                            // User ids are collected in ranked order and sent as one fetch;
                            // RelationsCallback receives this request and the ranked trackers.
                            for (; i < selected.length; i++) {
                                userIds[i] = selected[i].key;
                            }
                            ((ManagerSetImpl) view.account).network.userManager.fetchUsers(new RelationsCallback(this, selected), new IdCache.ArrayStore<>(userIds));
                            // Returning here skips the "n/a" fallback below.
                            return;
                        }
                        view.notesPanel.removeAllChildren();
                        view.notesPanel.addLastChild(view.unavailableMessage, true);
                    }

                    @Override
                    public final void dispatchFailure(Exception ex) {
                        // Stale failures are ignored; for the current request the list shows "n/a"
                        // and an error popup.
                        if (RelationsView.this.currentRequest != this) {
                            return;
                        }
                        RelationsView view = RelationsView.this;
                        view.notesPanel.removeAllChildren();
                        view.notesPanel.addLastChild(view.unavailableMessage, true);
                        ErrorDialogs.showErrorPopup(ex, null);
                    }
                };
                // Stored before fetchItem is called, so the callbacks' check matches this request
                // even if it answers at once.
                this.currentRequest = r1;
                ((RpcClient) s.scanOptions).fetchItem(r1, game, false);
            }
        }

        /**
         * Answer of the relations request; it keeps the view so the rows built later can reach it.
         */
        public abstract class Refresh extends Callback.MainThreadCallback {
            /**
             * Captures the enclosing view when the callback is created.
             */
            public final RelationsView view = RelationsView.this;
        }

        @Override
        public final ContainerWidget getTarget() {
            // The whole panel, header included, is the widget to show.
            return this.panel;
        }

        @Override
        public final void setListener(RelationsViewBase.Listener f) {
            this.listener = f;
        }

        @Override
        public final void setAccount(ManagerSet account) {
            this.account = account;
        }
    }
}
