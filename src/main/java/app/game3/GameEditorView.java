/*
 * Edits the name of a TournamentEntry and shows its finished and created dates, then produces an
 * updated entry. The GameEditorView constructor hands the base an OwnerListener for itself and
 * binds no game, so the form starts with an empty name and "n/a" as time. bindGame fills the
 * fields from an entry; buildGame returns a copy with the typed name and finishedAt set to
 * Session.current(). Activating the name field runs SelectionHandler, which reaches this view's
 * callback through the OwnerListener and calls doActivate when one is set.
 */
package app.game3;

import app.city.ConstantNames;
import app.error.ServerException;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.standings.TournamentEntry;
import app.time.Session;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.widget2.ContainerWidget;
import lombok.SneakyThrows;

public final class GameEditorView extends ViewDelegate<GameEditorView.GameEditorViewBase>
{

    /**
     * Assigned by the caller after construction; while it is null, SelectionHandler skips the
     * activation call.
     */
    public GameEditorCallback callback;

    public GameEditorView(final GameEditorViewBase base)
    {
        super(base);

        // Must happen before any name-field activation, since SelectionHandler casts the stored
        // listener to OwnerListener to reach this view.
        base.setCallback(new OwnerListener(this));
        // Passing null takes the else branch in bindGame, clearing the name and showing "n/a" as
        // the time.
        base.bindGame(null);
    }

    public abstract static class GameEditorViewFactory implements Resolver
    {

        @Override
        public final Lookup.TypeKey getType()
        {
            return GameEditorViewBase.factory;
        }

    }

    public interface GameEditorCallback
    {

        void doActivate();

    }

    public static final class GameEditorViewImpl extends GameEditorViewBase
    {

        public final WeightedLinearLayout panel = Layouts.verticalBoxWithGap(16);

        /**
         * Its listener is a SelectionHandler for this editor, set right after the field is
         * created.
         */
        public final TextArea nameField;

        public GameEditorEvents listener;

        /**
         * The entry last passed to bindGame; buildGame copies from it.
         */
        public TournamentEntry game;

        public final TextElement timeLabel;

        public GameEditorViewImpl(final Resolvers.Cache cache)
        {
            super(cache);
            StyleParser style;

            this.nameField = new TextArea(ConstantNames
                .newList(style = (StyleParser) resolveType(), style));
            this.nameField.listener = new SelectionHandler(this);

            // A right-aligned "Name" caption with ": " appended sits next to a 330-wide scroll row
            // for the text field; the time row below uses the same 330 width so both columns line
            // up.
            ContainerWidget[] formatCaption = new app.widget2.ContainerWidget[] { Layouts
                .alignRight(new app.menu3.TextElement(CommonUtils
                    .createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers
                        .appendTranslation("Name[i18n]: Name", new StringBuilder(), ": "))),
                Layouts.scrollRow(330, (this.nameField))

            };

            this.panel.addLastChild(new Layouts.HorizontalSpannedBox("-.", formatCaption), false);

            // Created with no text; bindGame always sets it, including to "n/a" when no game is
            // bound.
            this.timeLabel = new TextElement(app.util.CommonUtils
                .createSecond(style = (StyleParser) resolveType(), style), null);
            app.widget2.ContainerWidget[] formatCaption2 = new app.widget2.ContainerWidget[] { Layouts
                .alignRight(new app.menu3.TextElement(CommonUtils
                    .createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers
                        .appendTranslation("Time[i18n]: Time", new StringBuilder(), ": "))),
                Layouts
                    .dimmedBox(Layouts
                        .sizedBox(330, 30, Layouts
                            .withPaddingLeft(16, Layouts.alignLeft((this.timeLabel)))))

            };

            this.panel.addLastChild(new Layouts.HorizontalSpannedBox("-.", formatCaption2), false);
        }

        @Override
        public final ContainerWidget getTarget()
        {
            return this.panel;
        }

        @Override
        @SneakyThrows
        public final TournamentEntry buildGame()
        {
            // A null from getTextOrNull aborts with ServerException; @SneakyThrows lets that
            // checked exception escape without a throws clause.
            if (this.nameField.getTextOrNull() == null)
            {
                throw new ServerException("Name cannot be empty.");
            }

            // The name and finish time are written to the result of CODEC.copy, not to this.game
            // itself.
            var copy = (TournamentEntry) TournamentEntry.CODEC.copy(this.game);
            copy.name = this.nameField.getTextOrNull();
            copy.finishedAt = (Session.current());
            return copy;
        }

        @Override
        public final void bindGame(TournamentEntry game)
        {
            this.game = game;
            var timeText = this.timeLabel;
            // Fallback used when the game has no name, so setText never receives null.
            String gameName = "";
            var nameText = this.nameField;

            if (game != null)
            {
                String gameName2 = game.name;

                if (gameName2 != null)
                {
                    gameName = gameName2;
                }

                nameText.setText(gameName);
                // Both timestamps use the same "{MMM} {D}, {YYYY}" pattern, finishedAt first and
                // startedAt in parentheses after "created:"; both are dereferenced, so a bound
                // game needs non-null finishedAt and startedAt.
                timeText.setText(((game.finishedAt.format("{MMM} {D}, {YYYY}"))
                    + " (created: " + (game.startedAt.format("{MMM} {D}, {YYYY}")) + ")"));
            }
            else
            {
                nameText.setText("");
                timeText.setText("n/a");
            }
        }

        @Override
        public final void setCallback(OwnerListener listener)
        {
            // Stored as GameEditorEvents; SelectionHandler casts it back to OwnerListener.
            this.listener = listener;
        }

    }

    public abstract static class GameEditorViewBase extends ChildLookup
    {

        /**
         * Key whose resolver is GameEditorProvider, which builds a GameEditorViewImpl for a cache.
         */
        public static final Lookup.TypeKey<GameEditorViewBase> factory = new Lookup.TypeKey<GameEditorViewBase>()
        {

            @Override
            public final Resolver createResolver()
            {
                return new GameEditorProvider();
            }

        };

        public abstract TournamentEntry buildGame();

        public abstract void setCallback(OwnerListener owner);

        public abstract void bindGame(TournamentEntry played);

        public GameEditorViewBase(final Cache cache)
        {
            super(cache);
        }

        public interface GameEditorEvents
        {

        }

    }

}
