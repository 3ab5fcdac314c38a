package apidoc;

import graphics.FrameEvent;
import app.log2.Log2;
import app.network.Manager;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.time.Session;
import app.topic.BootChannel;
import app.ui4.ModeLabel;
import app.ui4.ModeLabel.LabelMode;
import app.ui4.ModeLabel.ModeLabelBase;
import app.ui6.Layouts.VerticalSpannedBox;
import app.ui9.VisibilityState;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.widget2.ContainerWidget;

/**
 * Shows reachability of one bound server as a stack of labels under a vertical box; the
 * constructor starts with no server, so nothing is pinged until bindServer supplies one.
 */
public final class PingPanel
        extends ViewDelegate {
    public PingPanel(PingStateBase state) {
        super(state);
        // Passing null leaves the state unbound, and the ticker skips pinging while server is
        // null.
        state.bindServer(null);
    }

    public static final class PingState
            extends PingStateBase {
        public Manager server;
        public final ModeLabel statusLabel, onlineLabel, recoveryLabel;
        public final PingTicker ticker;
        public final UptimeLabel downLabel;
        /**
         * Counts consecutive retries that reached the server after a failed ping; any plain
         * success or retry failure resets it to zero.
         */
        public int failCount;
        /**
         * nextPingTime is compared against Session.now(); Long.MIN_VALUE means ping on
         * the next frame, Long.MAX_VALUE means a ping is in flight.
         */
        public long nextPingTime, downSince;

        public PingState(Cache cache) {
            super(cache);
            this.failCount = 0;
            this.ticker = new PingTicker(this);
            // The four labels are added in a fixed order, and exactly one of them is meant to be
            // visible at a time.
            this.statusLabel = new ModeLabel((ModeLabelBase) this.resolve(ModeLabelBase.defaultType), LabelMode.NONE, "...");
            this.ticker.addLastChild(this.statusLabel, false);
            this.onlineLabel = new ModeLabel((ModeLabelBase) this.resolve(ModeLabelBase.defaultType), LabelMode.MODE, "online");
            this.ticker.addLastChild(this.onlineLabel, false);
            this.downLabel = new UptimeLabel(this, (ModeLabelBase) this.resolve(ModeLabelBase.defaultType));
            this.ticker.addLastChild(this.downLabel, false);
            this.recoveryLabel = new ModeLabel((ModeLabelBase) this.resolve(ModeLabelBase.defaultType), LabelMode.MODE_NEGATIVE_PART, "recovery");
            this.ticker.addLastChild(this.recoveryLabel, false);
        }

        @Override
        public final void bindServer(Manager server) {
            // Rebinding the same server keeps the current schedule and labels; only a different
            // server resets them.
            if (this.server != server) {
                this.server = server;
                // MIN_VALUE is below any elapsed time, so the next hover update pings at once.
                this.nextPingTime = Long.MIN_VALUE;
                this.failCount = 0;
                this.statusLabel.setVisibility(VisibilityState.VISIBLE);
                this.onlineLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                this.downLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                this.recoveryLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.ticker;
        }

        /**
         * Drives the ping loop from hover updates, so pings happen only while frames reach this
         * widget.
         */
        public final class PingTicker
                extends VerticalSpannedBox {
            public final PingState state;

            public PingTicker(PingState state) {
                super(4);
                this.state = state;
            }

            public final class PingCallback
                    extends MainThreadVoidCallback {
                public final PingTicker ticker;

                /**
                 * Runs after the fallback check that follows a failed ping; success here means the
                 * server is reachable even though the ping failed.
                 */
                public final class PingRetryCallback
                        extends MainThreadVoidCallback {
                    public final PingCallback callback;

                    public PingRetryCallback(PingCallback ping) {
                        this.callback = ping;
                    }

                    @Override
                    public final void dispatchSuccess() {
                        PingState ping = this.callback.ticker.state;
                        ping.failCount++;
                        // only switch to "recovery" after the second reachable retry in a row
                        if (ping.failCount >= 2) {
                            ping.statusLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                            ping.onlineLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                            ping.downLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                            ping.recoveryLabel.setVisibility(VisibilityState.VISIBLE);
                        }
                        // Every outcome schedules the next ping 5000 ms out, which also clears the
                        // MAX_VALUE in-flight marker.
                        ping.nextPingTime = Session.now() + 5000L;
                    }

                    @Override
                    public final void dispatchFailure(Exception error) {
                        PingState ping = this.callback.ticker.state;
                        ping.failCount = 0;
                        ping.statusLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                        this.callback.ticker.state.onlineLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                        // downSince is set only when the down label first appears, so repeated
                        // failures keep counting from the original outage.
                        if (!this.callback.ticker.state.downLabel.isVisible()) {
                            this.callback.ticker.state.downLabel.setVisibility(VisibilityState.VISIBLE);
                            this.callback.ticker.state.downSince = Session.now();
                        }
                        this.callback.ticker.state.recoveryLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                        this.callback.ticker.state.nextPingTime = Session.now() + 5000L;
                    }
                }

                @Override
                public final void dispatchSuccess() {
                    PingState ping = this.ticker.state;
                    ping.failCount = 0;
                    ping.statusLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                    this.ticker.state.onlineLabel.setVisibility(VisibilityState.VISIBLE);
                    this.ticker.state.downLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                    this.ticker.state.recoveryLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                    this.ticker.state.nextPingTime = Session.now() + 5000L;
                }

                public PingCallback(PingTicker ping) {
                    this.ticker = ping;
                }

                /**
                 * A failed ping does not mark the server down directly; it queries BootChannel
                 * first and lets the retry callback decide.
                 */
                @Override
                public final void dispatchFailure(Exception error) {
                    Log2.errorCause("Error pinging server.", error);
                    Manager server = this.ticker.state.server;
                    // Assumes server is still non-null, since it was bound when the ping was sent.
                    BootChannel.fromServers(server.getName(), server.getStatus()).addCallback(new PingRetryCallback(this));
                }
            }

            @Override
            public final void updateHover(FrameEvent event) {
                super.updateHover(event);
                PingState state = this.state;
                // The strict less-than means a ping fires only after the scheduled time has
                // passed, not at exactly that time.
                if (state.server != null && state.nextPingTime < Session.now()) {
                    // Setting MAX_VALUE before sending blocks duplicate pings on later frames
                    // until a callback reschedules one.
                    state.nextPingTime = Long.MAX_VALUE;
                    state.server.addCallback(new PingCallback(this));
                }
            }
        }

        public final class UptimeLabel
                extends ModeLabel {
            public final PingState state;

            public UptimeLabel(PingState state, ModeLabelBase mode) {
                super(mode, LabelMode.MODE_NEGATIVE, "down: ...");
                this.state = state;
            }

            @Override
            public final void updateHover(FrameEvent event) {
                super.updateHover(event);
                PingState ping = this.state;
                // Assumes the status list has at least one entry; an all-zero address shows
                // "unavailable" instead of a timer.
                if ("0.0.0.0".equals(ping.server.getStatus().getEntry(0).host)) {
                    this.text = "unavailable";
                    ((ModeLabelBase) this.delegate).setText("unavailable");
                    return;
                }
                // Milliseconds become whole seconds, for example 125000 ms gives elapsed 125,
                // which displays as 2:05.
                long elapsed = (Session.now() - ping.downSince) / 1000L;
                StringBuilder builder = new StringBuilder();
                builder.append(elapsed / 60L);
                builder.append(":");
                long seconds = elapsed % 60L;
                // Pads single-digit seconds so 5 becomes "05".
                builder.append(seconds <= 9L ? "0" : "");
                builder.append(seconds);
                String text = "down: " + builder.toString();
                this.text = text;
                ((ModeLabelBase) this.delegate).setText(text);
            }
        }
    }

    /**
     * Its TYPE key creates a PingPanelFactory, which builds the concrete PingState.
     */
    public abstract static class PingStateBase
            extends ChildLookup {
        public static final TypeKey TYPE = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new PingPanelFactory();
            }
        };

        public PingStateBase(Cache cache) {
            super(cache);
        }

        public abstract void bindServer(Manager server);
    }

    public abstract static class PingPanelBase
            implements Resolver {
        @Override
        public final TypeKey getType() {
            return PingStateBase.TYPE;
        }
    }
}
