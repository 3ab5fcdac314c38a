/*
 * Builds the chess side panel and the means of looking it up. ScreenState is the abstract lookup
 * that exposes the current game, the chosen promotion piece and the flip setting. Its factory
 * TypeKey creates a GameScreenFactory, which builds a GameScreen. GameScreen constructs every
 * control, attaches the New, Switch Side and Undo actions, and lays the controls out in one padded
 * column inside the tinted panel that getTarget returns. The controls keep the GameScreen and read
 * its game, difficulty list and shared aiSearch job when they update, so setGame must supply a
 * game before they update.
 */
package app.chess;

import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.scroll.FlingScroller;
import app.scroll.SplitStackLayout;
import app.ui6.Layouts;
import app.view2.ViewDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.layout2.PaddedBox;
import app.game4.WorldData;
import app.util.CommonUtils;
import chess.GameState;
import chess.Piece;
import markup.Translations;
import ui.layout.Orientation;
import app.widget2.ContainerWidget;

public final class ChessScreen2 extends ViewDelegate {

    /**
     * Clears the game on the given screen state, so a game must be set again before the controls
     * update.
     */
    public ChessScreen2(ScreenState cache) {
        super(cache);
        cache.setGame(null);
    }

    public static abstract class ScreenState extends ViewDelegate.ChildLookup {
        /**
         * Shared key whose resolver is a GameScreenFactory; ScreenFactory.getType returns this
         * same key, which ties the factory to the key.
         */
        public static final TypeKey factory = new TypeKey() {
            @Override public Resolver createResolver() {
                return new GameScreenFactory();
            }
        };

        public ScreenState(Cache cache) {
            super(cache);
        }

        /**
         * Receives the game the controls act on; GameScreen keeps it in its game field.
         */
        public abstract void setGame(WorldData<GameState> p0);
        public abstract Piece.PieceType getSelectedItem();
        public abstract boolean isFlipped();
    }

    // ---------------------------------------------------------------------------
    // Game screen manager
    // ---------------------------------------------------------------------------
    public static final class GameScreen extends ScreenState {
        public final CheckBox flipButton;
        public final Dropdown2 promotionList;
        public final Dropdown sideButton;
        public final EvaluationLabel evaluationLabel;
        /**
         * Live game that every control reads on update; setGame replaces it, and NewGameAction
         * replaces its owner.
         */
        public WorldData<GameState> game;
        public final AiMoveControl aiControl;
        public final TurnLabel turnLabel;
        public final UndoButton undoButton;
        /**
         * Its selected index is used as the engine's search depth by AiMoveControl.
         */
        public final Dropdown2 difficultyList;
        /**
         * Shared search job: AiMoveControl passes it to the engine, and the flip and new-game
         * actions raise its stopped flag.
         */
        public final NoOpCallback aiSearch;
        public final Layouts.TintedPanel panel;
        public GameScreen() {
            super(Resolvers.sharedCache);
            this.aiSearch = new NoOpCallback();

            // The New button is an AiMoveControl, so the AI turn logic runs in this button's
            // updateHover, with NewGameAction attached as its listener.
            this.aiControl = new AiMoveControl(this, resolveType().createLabelWidget(), Translations.translate("New[i18n]: New") + "...");
            this.aiControl.listener = new NewGameAction(this);
            this.sideButton = new Dropdown(resolveType().createLabelWidget(), Translations.translate("SwitchSide[i18n]: Switch Side"), null);
            this.sideButton.listener = new FlipBoardAction(this);
            this.turnLabel = new TurnLabel(this, CommonUtils.createSecond(resolveType(), resolveType()));
            this.evaluationLabel = new EvaluationLabel(this, CommonUtils.createSecond(resolveType(), resolveType()));
            this.undoButton = new UndoButton(this, resolveType().createLabelWidget(), Translations.translate("UndoMove[i18n]: Undo Move"));
            this.undoButton.listener = new UndoAction(this);

            final MovesLabel movesLabel = new MovesLabel(this, CommonUtils.createSecond(resolveType(), resolveType()));
            // The moves label sits inside a FlingScroller that has its own scroll bar.
            final FlingScroller scrollLayout = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(resolveType(), resolveType()), Layouts.withPadding(4, Layouts.dimmedBox(movesLabel)));

            scrollLayout.nestedScrolling = true;
            // Only sliding piece types are listed, in PieceType.all order; getSelectedItem applies
            // the same filter and order to turn an index back into a type.
            this.promotionList = new Dropdown2(app.city.ConstantNames.newSet(resolveType(), resolveType()), null, Piece.PieceType.all.length);
            for (int x = 0; x < Piece.PieceType.all.length; ++x) {
                Piece.PieceType t = Piece.PieceType.all[x];
                if (t.sliding) {
                    this.promotionList.addItemWithIcons(t.toString(), null, null);
                }
            }
            // Index 0 selects the first sliding type.
            this.promotionList.setSelectedIndex(0);
            this.difficultyList = new Dropdown2(app.city.ConstantNames.newSet(resolveType(), resolveType()), null, 8);
            int x = 0;
            // Adds nine entries, Depth 0 to Depth 8, so each index equals the depth its label
            // names.
            while (x <= 8) {
                this.difficultyList.addItemWithIcons(Translations.translateFormat("DepthX[i18n]: Depth {0}", x), null, null);
                ++x;
            }
            // Default search depth is 4.
            this.difficultyList.setSelectedIndex(4);
            this.flipButton = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(resolveType(), resolveType()), null);
            // Starts unflipped; isFlipped reports the state of this box.
            this.flipButton.checked = false;
            final SplitStackLayout column = new SplitStackLayout(20, SplitStackLayout.HAS_FREE_SPACE);
            final PaddedBox paddedBox = Layouts.withPadding(4, column);
            this.panel = new Layouts.TintedPanel(-12566464, paddedBox);

            column.addChildWithFlags(new Layouts.HorizontalSpannedBox("-.",
                    this.aiControl,
                    Layouts.sizedBox(140, 0, this.sideButton)), false, false, false);

            column.addChildWithFlags(new ToolBar(app.city.ConstantNames.newQueue(resolveType(), resolveType()), Orientation.HORIZONTAL), false, false, false);
            column.addChildWithFlags(Layouts.withPadding4(8, 8, 2, 2, new Layouts.HorizontalSpannedBox("-.",
                    Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), Translations.translate("Status[i18n]: Status") + ":")),
                            this.turnLabel)), false, false, false);
                    column.addChildWithFlags(Layouts.withPadding4(8, 8, 2, 2, new Layouts.HorizontalSpannedBox("-.",
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), Translations.translate("Evaluation[i18n]: Evaluation") + ":")),
                            this.evaluationLabel)), false, false, false);
                    column.addChildWithFlags(new ToolBar(app.city.ConstantNames.newQueue(resolveType(), resolveType()), Orientation.HORIZONTAL), false, false, false);
                    column.addPrimaryChild(Layouts.withPadding4(8, 0, 0, 0, new Layouts.HorizontalSpannedBox("-.",
                            Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), Translations.translate("Moves[i18n]: Moves") + ":"))),
                            Layouts.sizedBox(140, 0, this.undoButton))));
                    column.addPrimaryChild(new ToolBar(app.city.ConstantNames.newQueue(resolveType(), resolveType()), Orientation.HORIZONTAL));
                    column.addChildWithFlags(Layouts.tinted(scrollLayout), true, true, true);
                    column.addPrimaryChild(new ToolBar(app.city.ConstantNames.newQueue(resolveType(), resolveType()), Orientation.HORIZONTAL));

                    column.addChildWithFlags(Layouts.withPadding4(8, 0, 0, 0,
                            new Layouts.HorizontalSpannedBox("-..",
                                    Layouts.alignLeft(
                                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), Translations.translate("Promotion[i18n]: Promotion") + ":"))),
                                    Layouts.spacerWidth(5),
                                    Layouts.sizedBox(140, 0, this.promotionList))), false, false, false);

                    column.addChildWithFlags(Layouts.withPadding4(8, 0, 0, 0, new Layouts.HorizontalSpannedBox("-.",
                            Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), Translations.translate("Difficulty[i18n]: Difficulty") + ":"))),
                            Layouts.sizedBox(140, 0, this.difficultyList))), false, false, false);

                    column.addChildWithFlags(Layouts.withPadding4(8, 0, 0, 0, new Layouts.HorizontalSpannedBox("-.",
                            Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), Translations.translate("FlipBoard[i18n]: Flip Board") + ":"))),
                            this.flipButton)), false, false, false);

        }

        @Override
        public Piece.PieceType getSelectedItem() {
            // Walks the sliding types in the constructor's order and counts i down at each one, so
            // index 1 returns the second sliding type; an index past the last sliding type returns
            // null.
            int i = promotionList.selectedIndex;
            for (int x=0; x<Piece.PieceType.all.length; ++x) {
                Piece.PieceType t = Piece.PieceType.all[x];
                if (t.sliding) {
                    if (i == 0)
                        return t;
                    --i;
                }
            }
            return null;
        }

        @Override
        public boolean isFlipped() {
            return flipButton.checked;
        }

        @Override
        public ContainerWidget getTarget() {
            // Returns the tinted panel that holds the whole column.
            return this.panel;
        }

        @Override
        public void setGame(WorldData<GameState> state) {
            this.game = state;
        }

    }


    // ---------------------------------------------------------------------------
    // Factory
    // ---------------------------------------------------------------------------
    public static abstract class ScreenFactory implements Resolver {
        /**
         * Reports ScreenState.factory as the type for every subclass resolver.
         */
        @Override
        public TypeKey getType() {
            return ScreenState.factory;
        }
    }

}
