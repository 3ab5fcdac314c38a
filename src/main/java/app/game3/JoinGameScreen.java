/*
 * Runs the join flow for a game and reports the outcome to a JoinGameListener. The screen
 * constructor takes the shared JoinGameBase view from the resolver cache, gives it a holder around
 * this screen, and stores the manager set and loader in it. Drawing the view queues a channel
 * listener on the manager set. An open channel reports onJoin at once. A closed channel checks the
 * entry's membership cost: a cost of zero goes straight to checkAndJoin, and any other cost first
 * shows the pay-with-coins page. checkAndJoin reports onCancel when there is no profile. Otherwise
 * it shows a please-wait panel and fetches cached data for the principal through
 * RootCheckCallback.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.account.ListenerHolder;
import app.account.PlayerProfile;
import app.account2.StoreProduct;
import app.daemon.ManagerSetImpl;
import app.inventory.purchase.PayWithCoinsPage;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import game.room.MatchLoader;
import markup.MarkupUtils;
import markup.Translations;

public final class JoinGameScreen extends PainterDelegate {
    /**
     * Callers assign this after construction. Every path that reports a result checks it for null
     * first.
     */
    JoinGameListener listener;

    JoinGameScreen(final ManagerSet view, final MatchLoader game) {
        super((JoinGameBase) Resolvers.sharedCache.get(JoinGameBase.TYPE));
        final JoinGameBase base = (JoinGameBase) delegate;
        base.setListener(new JoinGameViewBaseListener(this));
        base.setContext(view, game);
    }

    @Override
    public DrawLookup resolveType() {
        return (JoinGameBase) delegate;
    }

    static final class JoinGameView extends JoinGameBase {
        JoinGameMarker listener;
        private ManagerSet view;
        MatchLoader game;

        JoinGameView(final Cache source) {
            super(source);
        }

        /**
         * This is static so that the channel listener and the coin page callbacks can reuse it
         * with the same page.
         */
        static void checkAndJoin(final JoinGameView page) {
            final PlayerProfile profile = ((ManagerSetImpl) page.view).holder.getProfile();
            // Without a profile the flow ends with onCancel, and no network request or wait panel
            // is made.
            if (profile == null) {
                final JoinGameListener resultListener = ((JoinGameViewBaseListener) page.listener).outer.listener;
                if (resultListener != null) {
                    resultListener.onCancel();
                }
            } else {
                final String checkingLabel = Translations.translate("checking[i18n]: checking");
                final StringBuilder sb = new StringBuilder();
                sb.append(checkingLabel);
                sb.append("...");
                final LabelPanel progress = ErrorDialogs.showPleaseWait(sb.toString(), false);
                // The wait panel and the profile go to RootCheckCallback, which carries the flow
                // on after the fetch.
                page.game.session.fetchCached(new RootCheckCallback(page, progress, profile), page.game.getPrincipal());
            }
        }

        @Override
        void setListener(final JoinGameViewBaseListener holder) {
            listener = holder;
        }

        @Override
        void setContext(final ManagerSet view, final MatchLoader game) {
            this.view = view;
            this.game = game;
        }

        /**
         * The surface and size are not used. Drawing only enqueues the channel listener, and
         * everything else happens in its callbacks.
         */
        @Override
        public void draw(final Widget surface, final int w, final int h) {
            final ManagerSet managers = view;
            ((ManagerSetImpl) managers).enqueue(new ListenerHolder.ChannelListener() {
                // An open channel reports onJoin straight away, with no cost or profile check.
                @Override
                public void onOpen() {
                    final JoinGameListener resultListener = ((JoinGameViewBaseListener) JoinGameView.this.listener).outer.listener;
                    if (resultListener != null) {
                        resultListener.onJoin();
                    }
                }

                @Override
                public void onClose() {
                    final JoinGameView self = JoinGameView.this;
                    // The cost is the membership amount in the entry's inventory, read each time
                    // the channel closes.
                    final long joinCost = self.game.worldInfo.tiebreaks.inventory.getAmount(StoreProduct.membershipRef);
                    // Example: a cost of 0 goes straight to the profile check. A cost of 50 first
                    // shows the coin page asking for 50, and the check runs only after
                    // onConfirmed.
                    if (joinCost == 0L) {
                        checkAndJoin(self);
                    } else {
                        final PayWithCoinsPage.PayWithCoinsListener costListener = new PayWithCoinsPage.PayWithCoinsListener() {
                            @Override
                            public void onCancelled() {
                                final JoinGameListener resultListener = ((JoinGameViewBaseListener) JoinGameView.this.listener).outer.listener;
                                if (resultListener != null) {
                                    resultListener.onJoin();
                                }
                            }

                            @Override
                            public void onConfirmed() {
                                checkAndJoin(JoinGameView.this);
                            }
                        };
                        final StringBuilder sb = new StringBuilder();
                        sb.append("JoiningGameCostETC[i18n]: You need to {TINT:ff11beff}bet coins{/TINT} in order to join the game. Please confirm if you would like to continue.");
                        // The translated text is passed through MarkupUtils.sanitize before it
                        // goes to the coin page.
                        PayWithCoinsPage.show(MarkupUtils.sanitize(Translations.translate(sb.toString())), joinCost, costListener);
                    }
                }
            }, false);
        }
    }

    public interface JoinGameListener {
        void onJoin();

        void onCancel();
    }

    abstract static class JoinGameViewBase implements Resolvers.Resolver {
        @Override
        public TypeKey getType() {
            return JoinGameBase.TYPE;
        }
    }

    abstract static class JoinGameBase extends DrawLookup {
        /**
         * Cache key for the join view. Its resolver is a new SavedGamesFactory on each call.
         */
        static final TypeKey TYPE = new TypeKey() {

            @Override
            public Resolvers.Resolver createResolver() {
                return new SavedGamesFactory();
            }
        };
        abstract void setListener(JoinGameViewBaseListener holder);

        JoinGameBase(final Cache source) {
            super(source);
        }

        abstract void setContext(ManagerSet data, MatchLoader game);

        interface JoinGameMarker {
        }
    }
}
