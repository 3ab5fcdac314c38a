/*
 * Wraps a leave-game question as a PainterDelegate. The constructor takes a presenter from the
 * shared resolver cache, points it back at this controller and gives it a DisjoinPresenterHandler.
 * Drawing the presenter shows the question, and the answer goes to whatever DisjoinListener is in
 * callback at the moment the user chooses.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import game.room.MatchLoader;
import markup.Translations;

/**
 * Asks the player to confirm leaving a game and tells its listener which way the player chose.
 */
public final class DisjoinController extends PainterDelegate {
    /**
     * Read only when the user answers, so it may be set after construction; while it is null,
     * answers are dropped.
     */
    public DisjoinListener callback;
    public Listener listener;
    public final ManagerSet host;
    public final MatchLoader game;

    public DisjoinController(final ManagerSet host, final MatchLoader game) {
        // The object the cache returns for DisjoinBase.TYPE must be a DisjoinPresenter, or this
        // cast throws ClassCastException.
        super((DisjoinPresenter) Resolvers.sharedCache.get(DisjoinBase.TYPE));
        this.host = host;
        this.game = game;
        ((DisjoinPresenter) delegate).controller = this;
        ((DisjoinPresenter) delegate).handler = new DisjoinPresenterHandler(this);
    }

    @Override
    public PainterDelegate.DrawLookup resolveType() {
        return (DisjoinPresenter) delegate;
    }

    public interface DisjoinListener {
        void onDisjoined();

        void onDisjoinFailed();
    }

    /**
     * Told when the flow started by leaving the game is finished.
     */
    public interface Listener {
        void onFinished();
    }

    public abstract static class DisjoinBase implements Resolvers.Resolver {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public Resolvers.Resolver createResolver() {
                return new ListItemFactory();
            }
        };

        /**
         * Subclasses are all keyed under the one shared TYPE.
         */
        @Override
        public Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }
    }

    /**
     * Shows the question with a disjoin and a cancel choice; disjoin goes to onDisjoinFailed, cancel
     * or closing goes to onDisjoined.
     */
    public static final class DisjoinPresenter extends PainterDelegate.DrawLookup {
        public DisjoinController controller;
        public DisjoinPresenterHandler handler;

        public DisjoinPresenter(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public void draw(final Widget widget, final int x, final int y) {
            // The controller is copied into a local so the dialog answers the controller that was
            // set when it was shown, even if the presenter is later pointed at another one.
            final DisjoinController owner = controller;
            // Each call of draw shows the question anew.
            ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("LeaveGame[i18n]: Leave Game"),
                    Translations.translate("ReallyDisjoinETC[i18n]: Do you really want to leave this game?"), new ErrorDialogs.Callback() {
                        @Override
                        public void onChoice(final int choice) {
                            if (owner.callback == null) {
                                return;
                            }
                            if (choice == 0) {
                                owner.callback.onDisjoinFailed();
                            } else {
                                owner.callback.onDisjoined();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling ends the same way as a non-zero choice, with onDisjoined,
                            // and is also dropped when no callback is set.
                            if (owner.callback != null) {
                                owner.callback.onDisjoined();
                            }
                        }
                    }, Translations.translate("Disjoin[i18n]: Disjoin"), Translations.translate("Cancel[i18n]: Cancel"));
        }
    }
}
