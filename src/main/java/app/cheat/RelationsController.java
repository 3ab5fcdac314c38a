package app.cheat;

import account.Account;
import app.util.CommonUtils;
import account.AccountImpl;
import arrays.ArraySupport;
import app.render4.Callback;
import backend.RelationsBackend;
import app.store2.ObjectList;
import collections.OrderedSet;
import common.Utils;
import components.MessageController;
import containers.Panel;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import controls.Spinner;
import data.RecordList;
import ui.layout.Orientation;
import helpers.Helpers;
import markup.Translations;
import markup.MarkupUtils;

import java.lang.reflect.Array;

import app.standings.GameId;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import relations.Relation;
import relations.RelationSet;
import relations.RelationsResult;
import app.widget2.ContainerWidget;
import app.scroll.FlingScroller;
import app.font.StyleParser;
import social.RelationsModule;
import styles.Styles;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

/**
 * A panel that lists the strongest relations of a game to other games.
 */
public final class RelationsController extends ViewDelegate {
    public RelationsHook hook;

    public RelationsController(RelationsViewBase view) {
        super(view);
        // Installs an empty listener so the view never holds a null one.
        view.setListener(new RelationsViewBase.Listener() {});
    }

    public interface RelationsHook {
    }

    public abstract static class RelationsSpec implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RelationsViewBase.TYPE;
        }
    }

    public abstract static class RelationsViewBase extends ViewDelegate.ChildLookup {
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

        public abstract void setAccount(Account account);

        public abstract void showGame(GameId game);

        public interface Listener {
        }
    }

    public static final class RelationsView extends RelationsViewBase {
        public Account account;
        public RelationsViewBase.Listener listener;
        public final Panel panel = Layouts.verticalBoxWithGap(4);
        public final Panel notesPanel;
        public final Spinner loadingSpinner;
        public final MessageController unavailableMessage;

        public RelationsView(Resolvers.Cache resolver) {
            super(resolver);
            StyleParser skin = (StyleParser) resolveType();
            this.panel.add(Layouts.fill(Layouts.withPadding(5,
                    Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(skin, skin),
                    MarkupUtils.sanitize(Translations.translateFormat("RelationsToOtherAccountsDetailETC[i18n]: Relations to other accounts. A higher number indicates a closer connection but does {LINE}not{/LINE} necessary mean the user is cheating. Red dots {0} indicate a solo game.",
                    "{TINT:" + Utils.colorToHex(-51712, true, true) + "}\u25a0{/TINT}")))))), false);
            StyleParser separatorSkin = (StyleParser) resolveType();
            this.panel.add(new ToolBar(Helpers.separator(separatorSkin, separatorSkin), Orientation.HORIZONTAL), false);
            this.notesPanel = Layouts.verticalBoxWithGap(50);
            StyleParser spinnerSkin = (StyleParser) resolveType();
            this.loadingSpinner = new Spinner(Styles.spinner(spinnerSkin, spinnerSkin), null);
            this.unavailableMessage = new MessageController((MessageController.MessageView) resolve(MessageController.MessageView.TYPE), Translations.translate("na[i18n]: n/a"));
            StyleParser scrollSkin = (StyleParser) resolveType();
            FlingScroller scrollPane = new FlingScroller(androidx.activity.result.a_2.f(scrollSkin, scrollSkin), this.notesPanel);
            // The scroll pane gets the remaining space in the column, which is why it is added
            // with expand set to true.
            scrollPane.fadeScrollbars = Boolean.TRUE;
            this.panel.add(scrollPane, true);
        }

        /**
         * Resets the notes panel on every call. A null game shows "n/a" directly, and otherwise a
         * spinner stays until the callback replaces it.
         */
        @Override
        public final void showGame(GameId game) {
            Panel notes = this.notesPanel;
            notes.removeAll();
            if (game == null) {
                notes.add(this.unavailableMessage, true);
            } else {
                notes.add(this.loadingSpinner, true);
                // account must be set through setAccount before this method is called, or the cast
                // and field access fail.
                RelationsModule s = ((AccountImpl) this.account).network.relations;
                Callback.MainThreadCallback r1 = new Callback.MainThreadCallback() {
                    @Override
                    public final void dispatchSuccess(Object o) {
                        RelationsResult playerRelationsModel = (RelationsResult) o;
                        RelationsView view = RelationsView.this;
                        // A null result falls through to the "n/a" message, the same as a failure.
                        if (playerRelationsModel != null) {
                            RelationSet relationSet = playerRelationsModel.relations;
                            int i = 0;
                            ObjectList candidates = new ObjectList<>(relationSet.entries.items.size, 0);
                            Class relationType = Relation.class;
                            OrderedSet entries = relationSet.entries;
                            // Copies the ordered set into a typed array so that addAll can take
                            // all the entries at once.
                            Object[] all = (Object[]) Array.newInstance(relationType, entries.items.size);
                            int entryCount = entries.items.size;
                            for (int k = 0; k < entryCount; k++) {
                                all[k] = entries.getAt(k);
                            }
                            Relation[] relations = (Relation[]) all;
                            candidates.addAll(relations, relations.length);
                            // Picks up to 1000 relations, highest score first; negative scores are skipped.
                            Object[] picked = new Object[1000];
                            int pickedCount;
                            int next;
                            // This is a selection by repeated scanning, O(n·k): each pass removes
                            // the current best candidate. The loop stops at 1000 picks, when
                            // candidates run out, or when nothing with a non-negative score
                            // remains.
                            for (pickedCount = 0; pickedCount < 1000; pickedCount = next) {
                                int candidateCount = candidates.size;
                                if (candidateCount <= 0) {
                                    break;
                                }
                                int bestIndex = -1;
                                int bestScore = Integer.MIN_VALUE;
                                for (int c = 0; c < candidateCount; c++) {
                                    Relation relation = (Relation) candidates.get(c);
                                    // Strength outweighs count, which outweighs the gap. For
                                    // example, strength 2, count 5 and gap 3 score 2·1000000 +
                                    // 5·1000 − 3 = 2004997. Large values can overflow int.
                                    int strengthScore = relation.getStrength() * 1000000;
                                    int score = relation.getCount(false) * 1000 + strengthScore;
                                    // A negative trailingGap means the gap has not been computed
                                    // yet. It is computed once and reused on later passes.
                                    if (relation.trailingGap < 0) {
                                        // Caches how many history entries follow the last set one.
                                        int length = relation.history.size;
                                        for (int bit = length - 1; bit >= 0; bit--) {
                                            if (relation.history.get(bit)) {
                                                // After this step, bit is one past the last set
                                                // entry, so the gap counts only the entries after
                                                // it. For example, with length 10 and the last set
                                                // bit at 6, the gap is 3.
                                                bit++;
                                                relation.trailingGap = length - bit;
                                                break;
                                            }
                                        }
                                        if (relation.trailingGap < 0) {
                                            // If no bit is set, the whole history length counts as
                                            // the gap.
                                            relation.trailingGap = length;
                                        }
                                    }
                                    int adjusted = score - relation.trailingGap;
                                    // Candidates with a negative adjusted score are never picked,
                                    // so a pass in which all of them are negative ends the
                                    // selection.
                                    if (adjusted >= 0 && adjusted > bestScore) {
                                        bestIndex = c;
                                        bestScore = adjusted;
                                    }
                                }
                                if (bestIndex < 0) {
                                    break;
                                }
                                Relation best = (Relation) candidates.get(bestIndex);
                                if (pickedCount == picked.length) {
                                    int capacity = (int) (pickedCount * 1.75F);
                                    int maxLength = ArraySupport.MAX_LENGTH;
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
                                // Removing the picked candidate keeps it from being chosen again,
                                // and the list shrinks by one on each pass.
                                candidates.removeIndex(bestIndex);
                            }
                            // Trims the array to the picked count, in descending score order.
                            Relation[] selected = (Relation[]) Utils.copyRange(picked, 0, pickedCount, Relation.class);
                            GameId[] targetGames2 = new GameId[selected.length];
                            for (; i < selected.length; i++) {
                                targetGames2[i] = selected[i].game;
                            }
                            ((AccountImpl) view.account).network.gameService.loadEntries(new RelationsCallback(this, selected), new RecordList.Builder<>(targetGames2));
                            return;
                        }
                        view.notesPanel.removeAll();
                        view.notesPanel.add(view.unavailableMessage, true);
                    }

                    @Override
                    public final void dispatchFailure(Exception ex) {
                        RelationsView view = RelationsView.this;
                        view.notesPanel.removeAll();
                        view.notesPanel.add(view.unavailableMessage, true);
                        ErrorDialogs.showErrorPopup(ex, null);
                    }
                };
                ((RelationsBackend) s.backend).loadRelations(r1, game, false);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.panel;
        }

        @Override
        public final void setListener(RelationsViewBase.Listener f) {
            this.listener = f;
        }

        @Override
        public final void setAccount(Account account2) {
            this.account = account2;
        }
    }
}
