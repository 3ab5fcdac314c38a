/*
 * Shows server statistics in a box of nine labels and reloads them on a timer driven by hover
 * updates. StatsPanelState owns the labels and the bound Manager. On each updateHover, its inner
 * ServerStatsUpdater starts a fetch when a server is bound and nextRefresh has passed, and it sets
 * nextRefresh to Long.MAX_VALUE so that no second fetch starts while one is in flight. A
 * successful fetch hands the session state to the server in a StatsCallback set as its policy. A
 * failure logs the error and waits ten seconds. StatsStateBase's TYPE key yields a
 * StatsPanelFactory, and StatsPanelBase is the resolver that answers to that key.
 */
package apidoc;

import graphics.FrameEvent;
import app.env.SessionState;
import app.log2.Log2;
import app.menu3.TextElement;
import app.network.Manager;
import app.render4.Callback.MainThreadCallback;
import app.time.Session;
import app.ui6.Layouts.VerticalSpannedBox;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.widget2.ContainerWidget;

/**
 * Shows the state of one bound server as a stack of labels: its build, whether it is the API,
 * uptime, launches, crashes, traffic, load and check result, refreshed every ten seconds while
 * frames reach it.
 */
public final class StatsPanel
        extends ViewDelegate {
    public StatsPanel(StatsStateBase state) {
        super(state);
        // On a fresh state the server is already null, so this call changes nothing, and fetches
        // wait until a non-null Manager is bound.
        state.bindServer(null);
    }

    public static final class StatsPanelState
            extends StatsStateBase {
        public Manager server;
        public final ServerStatsUpdater ticker;
        public final TextElement summary, source, uptime, launchCount, crashCount, sentLabel, ioLabel, receivedLabel, flagsLabel;
        /**
         * Compared against Session.now(); Long.MIN_VALUE means load on the next frame,
         * Long.MAX_VALUE means a load is in flight.
         */
        public long nextRefresh;

        public StatsPanelState(Cache cache) {
            super(cache);
            // The ticker is created first because addLabel appends each label to it. The order of
            // the addLabel calls fixes the order of the labels from top to bottom.
            this.ticker = new ServerStatsUpdater(this);
            this.summary = this.addLabel();
            this.source = this.addLabel();
            this.uptime = this.addLabel();
            this.launchCount = this.addLabel();
            this.crashCount = this.addLabel();
            this.sentLabel = this.addLabel();
            this.ioLabel = this.addLabel();
            this.receivedLabel = this.addLabel();
            this.flagsLabel = this.addLabel();
        }

        public final TextElement addLabel() {
            TextElement label = new TextElement("-");
            this.ticker.addLastChild(label, false);
            return label;
        }

        @Override
        public final void bindServer(Manager server) {
            // Binding the same manager again keeps the schedule. A different one, null included,
            // resets nextRefresh to Long.MIN_VALUE so the next hover loads at once. With null, the
            // null check in updateHover still stops the load.
            if (this.server != server) {
                this.server = server;
                this.nextRefresh = Long.MIN_VALUE;
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.ticker;
        }

        /**
         * Drives the refresh loop from hover updates: it loads the server's session state, then
         * asks the server whether it is the API.
         */
        public final class ServerStatsUpdater
                extends VerticalSpannedBox {
            public final StatsPanelState state;

            public ServerStatsUpdater(StatsPanelState state) {
                super(9);
                this.state = state;
            }

            public final class StatsPanelCallback
                    extends MainThreadCallback<SessionState> {
                public final ServerStatsUpdater ticker;

                public StatsPanelCallback(ServerStatsUpdater ticker) {
                    this.ticker = ticker;
                }

                @Override
                public final void dispatchSuccess(SessionState session) {
                    // The loaded session is wrapped with this callback in a StatsCallback and set
                    // as the server's policy. This method leaves nextRefresh at Long.MAX_VALUE.
                    this.ticker.state.server.setPolicy(new StatsCallback(this, session));
                }

                @Override
                public final void dispatchFailure(Exception error) {
                    Log2.errorCause("Error loading server stats.", error);
                    // The next load is allowed ten seconds on. For example, with now at 50000 ms,
                    // nextRefresh becomes 60000, and updateHover waits until Session.now() passes
                    // it.
                    this.ticker.state.nextRefresh = Session.now() + 10000L;
                }
            }

            @Override
            public final void updateHover(FrameEvent event) {
                super.updateHover(event);
                StatsPanelState state = this.state;
                // The test nextRefresh < now holds at once for Long.MIN_VALUE and never for
                // Long.MAX_VALUE, which keeps fetches to one at a time.
                if (state.server != null && state.nextRefresh < Session.now()) {
                    state.nextRefresh = Long.MAX_VALUE;
                    state.server.fetchInfo(new StatsPanelCallback(this));
                }
            }
        }
    }

    /**
     * Its TYPE key creates a StatsPanelFactory, which builds the concrete StatsPanelState.
     */
    public abstract static class StatsStateBase
            extends ChildLookup {
        public static final TypeKey TYPE = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                // Each call returns a new StatsPanelFactory.
                return new StatsPanelFactory();
            }
        };

        public StatsStateBase(Cache cache) {
            super(cache);
        }

        public abstract void bindServer(Manager server);
    }

    public abstract static class StatsPanelBase
            implements Resolver {
        @Override
        public final TypeKey getType() {
            // Ties this resolver to the same TYPE key that the panel resolves its state with.
            return StatsStateBase.TYPE;
        }
    }
}
