/*
 * Asks the user to confirm deleting a game entry, then calls the room service and reports the
 * result to a listener. The screen constructor takes the shared DeleteGameBase view from the
 * resolver cache, hands it a holder built around this screen, and gives it the room and entry.
 * Drawing the view opens an inquiry dialog. Picking Delete shows a please-wait panel and calls the
 * service: removeEntry for refundable entries, otherwise setFlag with true. Each service callback
 * dismisses the panel. On success it reads this screen's listener through the holder and passes
 * false after removeEntry or true after setFlag. On failure it shows an error popup instead.
 */
package app.game3;

import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.Callback;
import app.ui6.ErrorDialogs.LabelPanel;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import net.valvodex.GameService;
import game.room.GameRoom;
import app.standings.TournamentEntry;
import app.ui9.MessageType;
import markup.Translations;

public final class DeleteGameScreen extends PainterDelegate {
    /**
     * Callers assign this after construction, as KillGameAction does. It may stay null, and both
     * success callbacks check for that before calling onResult.
     */
    DeleteResultListener listener;

    DeleteGameScreen(final GameRoom game, final TournamentEntry info) {
        // The concrete view class is decided by the resolver that DeleteGameMarker creates. The
        // cache lookup is keyed by TYPE, so this screen does not choose the class itself.
        super((DeleteGameBase) Resolvers.sharedCache.get(DeleteGameBase.TYPE));
        final DeleteGameBase view = (DeleteGameBase) delegate;
        // The holder must be in place before the user can pick Delete, because both service
        // callbacks get to the result listener through it.
        view.setListener(new DeleteNoCallbackListenerHolder(this));
        view.setGame(game, info);
    }

    @Override
    public DrawLookup resolveType() {
        return (DeleteGameBase) delegate;
    }

    static final class DeleteGameView extends DeleteGameBase {
        private GameRoom game;
        private TournamentEntry info;
        private DeleteMarker listener;

        DeleteGameView(final Cache source) {
            super(source);
        }

        @Override
        void setGame(final GameRoom game, final TournamentEntry info) {
            this.game = game;
            this.info = info;
        }

        @Override
        void setListener(final DeleteNoCallbackListenerHolder holder) {
            listener = holder;
        }

        /**
         * The surface and size are not used. This only builds the message text and opens a modal
         * dialog.
         */
        @Override
        public void draw(final Widget surface, final int width, final int height) {
            final StringBuilder sb = new StringBuilder();
            sb.append("DeleteGameConfirmNonReversibleETC[i18n]: Do you really want to delete the game? This action is non-reversible.");
            // The refund note follows a blank line and appears only for refundable entries.
            // DeleteConfirmListener uses the same test to choose which service call to make, so
            // the note and the call always agree.
            if (info.status.isRefundable()) {
                final StringBuilder sb1 = new StringBuilder();
                sb1.append("\n\n");
                sb1.append("DeleteGameConfirmSetupRefunded[i18n]: {LINE}Note{/LINE}: game setup fees will be fully refunded if there were any.");
                sb.append(sb1.toString());
            }
            final String s = sb.toString();

            final CharSequence[] choices = new CharSequence[2];
            choices[0] = Translations.translate("Delete[i18n]: Delete");
            choices[1] = Translations.translate("Cancel[i18n]: Cancel");
            // Choice 0 is Delete and choice 1 is Cancel. DeleteConfirmListener acts only on 0, so
            // the order of this array matters.
            ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("DeleteGame[i18n]: Delete Game"), Translations.translate(s), new DeleteConfirmListener(this), choices);
        }
    }

    abstract static class DeleteGameViewBase implements Resolvers.Resolver {
        @Override
        public TypeKey getType() {
            return DeleteGameBase.TYPE;
        }
    }

    abstract static class DeleteGameBase extends DrawLookup {
        static final DeleteGameMarker TYPE = new DeleteGameMarker();

        DeleteGameBase(final Cache source) {
            super(source);
        }

        abstract void setListener(DeleteNoCallbackListenerHolder holder);

        abstract void setGame(GameRoom game, TournamentEntry info);

        interface DeleteMarker {
        }
    }

    /**
     * The argument is false after a successful removeEntry and true after a successful setFlag. It
     * is not called on failure.
     */
    interface DeleteResultListener {
        void onResult(boolean confirmed);
    }

    private static final class DeleteGameMarker extends TypeKey {
        @Override
        public Resolvers.Resolver createResolver() {
            return new DeleteGameViewFactory();
        }
    }

    private static final class DeleteConfirmListener implements Callback {
        final DeleteGameView outer;

        DeleteConfirmListener(final DeleteGameView view) {
            outer = view;
        }

        @Override
        public void onChoice(final int choice) {
            // Cancel and any other non-zero choice close the dialog with no effect. onCancel is
            // empty as well.
            if (choice != 0) {
                return;
            } else {
                final String deletingLabel = Translations.translate("deleting[i18n]: deleting");
                final StringBuilder sb = new StringBuilder();
                sb.append(deletingLabel);
                sb.append("...");
                // The please-wait panel is passed to whichever callback runs, and that callback
                // must dismiss it on both success and failure.
                final LabelPanel progress = ErrorDialogs.showPleaseWait(sb.toString(), false);

                // A refundable entry is removed outright. Any other entry has its flag set to true
                // by key instead.
                if (outer.info.status.isRefundable()) {
                    final GameRoom room = outer.game;
                    final DeleteNoCallback callback = new DeleteNoCallback(this, progress);
                    final TournamentEntry entry = outer.info;
                    room.service.removeEntry(callback, entry.key);
                } else {
                    final GameRoom room = outer.game;
                    final DeleteYesCallback callback = new DeleteYesCallback(this, progress);
                    final TournamentEntry entry = outer.info;
                    room.service.setFlag(callback, entry.key, true);
                }
            }
        }

        @Override
        public void onCancel() {
        }
    }

    public static final class DeleteNoCallback extends MainThreadVoidCallback {
        final DeleteConfirmListener outer;
        final LabelPanel view;

        DeleteNoCallback(final DeleteConfirmListener listener, final LabelPanel progress) {
            super();
            outer = listener;
            view = progress;
        }

        @Override
        public void dispatchSuccess() {
            view.dismiss();
            // Goes from this callback to the confirm listener, then to the view, then to the
            // holder, and through the holder to the screen's listener. A null listener means the
            // result is dropped.
            final DeleteResultListener resultListener = ((DeleteNoCallbackListenerHolder) outer.outer.listener).outer.listener;
            if (resultListener != null) {
                resultListener.onResult(false);
            }
        }

        @Override
        public void dispatchFailure(final Exception exc) {
            view.dismiss();
            // A failure leaves the result listener uninformed, so whoever opened the screen gets
            // no onResult call.
            ErrorDialogs.showErrorPopup(exc, null);
        }
    }

    private static final class DeleteYesCallback extends MainThreadVoidCallback {
        final DeleteConfirmListener outer;
        final LabelPanel view;

        DeleteYesCallback(final DeleteConfirmListener listener, final LabelPanel progress) {
            super();
            outer = listener;
            view = progress;
        }

        @Override
        public void dispatchSuccess() {
            view.dismiss();
            final DeleteResultListener resultListener = ((DeleteNoCallbackListenerHolder) outer.outer.listener).outer.listener;
            if (resultListener != null) {
                resultListener.onResult(true);
            }
        }

        @Override
        public void dispatchFailure(final Exception exc) {
            view.dismiss();
            ErrorDialogs.showErrorPopup(exc, null);
        }
    }
}
