/*
 * Builds one row of the games list and remembers which game it stands for. bind stores the room
 * and entry, finds the entry's game record, and then has the style rebuild the row; TYPE_KEY
 * resolves that style to a GameItemPanel. The play button's listener reads the item's callback,
 * room, entry and record only when clicked. So it reports the values from the latest bind, and a
 * callback set after building is still used.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.ids.IdCache;
import app.ids.Pair;
import app.layout2.WeightedLinearLayout;
import app.match.MatchState;
import app.menu3.TextElement;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayState;
import app.standings.SaveState;
import app.standings.TournamentEntry;
import app.time.Session;
import app.ui4.ActionButton;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import game.room.GameRoom;
import markup.MarkupUtils;
import markup.Translations;

/**
 * One game in the games list: the game's name, its state where asked for, and a button that
 * reports the game as selected to the item's callback.
 */
public final class GameItem extends ViewDelegate<GameItem.Style> {
    /**
     * Set again on every bind and read by the play button when it is clicked.
     */
    public GameRoom room;
    public TournamentEntry entry;
    /** The first game of the room's records that belongs to the entry, or null. */
    public GameRecord record;
    /**
     * May be null, and then a click on the play button reports nothing.
     */
    public Callback callback;

    public GameItem(final Style style) {
        super(style);
    }

    public final void bind(final ManagerSet host, final GameRoom room, final TournamentEntry entry, final PlayState status,
                           final IdCache<GameRecord, GameId> records, final IdCache<SaveState, SaveState.SaveStateKey> saves,
                           final boolean compact, final boolean showState, final boolean sponsorAdmin) {
        this.room = room;
        this.entry = entry;
        // Cleared first so that a record from an earlier bind never survives when no game matches
        // this entry.
        this.record = null;
        // Scans the records cache in index order and stops at the first game whose play equals the
        // entry key. With records [A(play k2), B(play k1), C(play k1)] and entry key k1, record
        // becomes B. An empty cache leaves it null.
        for (long i = 0L; i < records.list.size; ++i) {
            final GameRecord game = records.get(i);
            if (entry.key.equals(game.play)) {
                this.record = game;
                break;
            }
        }
        // The row is built only after record is set; host and sponsorAdmin are not passed on to
        // the style.
        delegate.build(this, entry, status, records, saves, compact, showState);
    }

    /**
     * Told when the item's game is selected.
     */
    public interface Callback {
        void onGameSelected(GameRoom room, TournamentEntry entry, GameRecord record);
    }

    /**
     * Builds the item's row.
     */
    public abstract static class Style extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE_KEY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new Resolvers.Resolver() {
                    @Override
                    public final Resolvers.Lookup.TypeKey getType() {
                        return TYPE_KEY;
                    }

                    @Override
                    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                        return new GameItemPanel(cache);
                    }
                };
            }
        };

        public Style(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void build(GameItem item, TournamentEntry entry, PlayState status,
                                   IdCache<GameRecord, GameId> records, IdCache<SaveState, SaveState.SaveStateKey> saves,
                                   boolean compact, boolean showState);
    }

    /**
     * The row: name (with the game's title below unless compact), the overall match state when
     * shown, and a play button.
     */
    public static final class GameItemPanel extends Style {
        /**
         * A horizontal row with a gap of 8, created once per panel and refilled by each build.
         */
        public final WeightedLinearLayout row = Layouts.horizontalBoxGap(8);

        public GameItemPanel(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void build(final GameItem item, final TournamentEntry entry, final PlayState status,
                                final IdCache<GameRecord, GameId> records, final IdCache<SaveState, SaveState.SaveStateKey> saves,
                                final boolean compact, final boolean showState) {
            // Removing the old children makes repeated builds replace the row's content rather
            // than add to it.
            row.removeAllChildren();
            final StyleParser nameStyle = resolveType();
            final ContainerWidget name = new TextElement(CommonUtils.createSecond(nameStyle, nameStyle),
                    Translations.translate(entry.displayNameFor(null)));
            // When compact, or when the entry has no title, the name cell stands alone; otherwise
            // the name is stacked above the translated title in a dimmed box.
            if (compact || entry.title == null) {
                // The boolean given to addLastChild is true only for this name cell; the state
                // label and the button pass false.
                row.addLastChild(Layouts.alignFillXMiddle(name), true);
            } else {
                final StyleParser titleStyle = resolveType();
                row.addLastChild(Layouts.alignFillXMiddle(new Layouts.VerticalSpannedBox("..", new ContainerWidget[] {
                        name,
                        Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(titleStyle, titleStyle),
                                Translations.translate(entry.title)))})), true);
            }
            if (showState) {
                // Only the MatchState half of the pair is used, for its colour and translated
                // label; the Session half is not read here.
                final Pair<MatchState, Session> state = MatchState.overallState(entry, status, records, saves);
                final StyleParser stateStyle = resolveType();
                row.addLastChild(Layouts.alignRight(new TextElement(CommonUtils.createSecond(stateStyle, stateStyle),
                        MarkupUtils.wrapTint(state.first.color, Translations.translate(state.first.label)))), false);
            }
            // A new button and listener are made on each build, and the listener reads the item's
            // fields at click time.
            final ActionButton selectButton = new ActionButton(ActionButton.Mode.PLAY);
            selectButton.listener = new ActionButton.Listener() {
                @Override
                public final void onClick() {
                    if (item.callback != null) {
                        item.callback.onGameSelected(item.room, item.entry, item.record);
                    }
                }
            };
            row.addLastChild(Layouts.alignRight(selectButton), false);
        }

        /**
         * The row is the widget the item shows.
         */
        @Override
        public final ContainerWidget getTarget() {
            return row;
        }
    }
}
