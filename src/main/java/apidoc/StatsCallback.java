package apidoc;

import app.env.SessionState;
import app.format.ByteSizeFormatter;
import app.log2.Log2;
import app.render4.Callback.MainThreadCallback;
import app.time.Session;
import markup.MarkupUtils;
import markup.TextUtils2;
import text.TextBuilder;

public final class StatsCallback
        extends MainThreadCallback {
    public final StatsPanel.StatsPanelState.ServerStatsUpdater.StatsPanelCallback state;
    public final SessionState result;

    @Override
    public final void dispatchSuccess(Object value) {
        // The value must be a Boolean; a null unboxes into a NullPointerException.
        update((Boolean) value);
    }

    public StatsCallback(StatsPanel.StatsPanelState.ServerStatsUpdater.StatsPanelCallback panel, SessionState session) {
        this.state = panel;
        this.result = session;
    }

    @Override
    public final void dispatchFailure(Exception error) {
        Log2.errorCause("Error checking if it's the API.", error);
        // A failed check is treated as not being the API and still fills in the panel.
        update(false);
    }

    public final void update(boolean isServer) {
        StatsPanel.StatsPanelState.ServerStatsUpdater.StatsPanelCallback callback = this.state;
        StatsPanel.StatsPanelState.ServerStatsUpdater updater = callback.ticker;
        updater.state.summary.setText(MarkupUtils.sanitize("{TINT:80ffffff}" + this.result.config.build.format() + "{/TINT}{TINT:40ffffff}, " + this.result.config.buildTime.format("{YYYY}-{MM}-{DD} {hh}:{mm}") + "{/TINT}"));
        updater.state.source.setText(MarkupUtils.sanitize(isServer ? "{TINT:80ffffff}API (Service){/TINT}" : "{TINT:40ffffff}-{/TINT}"));
        // started is in milliseconds, for example 5400000 displays as 1:30.
        String h = String.valueOf(result.started / 60000L / 60L);
        String m = TextUtils2.zeroPad(2, result.started / 60000L % 60L);
        updater.state.uptime.setText(MarkupUtils.parseWithWidth(0x80ffffff, h + ":" + m));
        Long d = this.result.launches;
        if (d != null) {
            updater.state.launchCount.setText(MarkupUtils.parseWithWidth(0x80ffffff, String.valueOf(d.longValue())));
        } else {
            updater.state.launchCount.setText("-");
        }
        Long e = this.result.installs;
        if (e != null && this.result.sessions != null) {
            // Orange once the sum of both counters reaches 10.
            long total = this.result.sessions + e;
            if (total >= 10L) {
                updater.state.crashCount.setText(MarkupUtils.parseWithWidth(0xffff6000, String.valueOf(total)));
            } else {
                updater.state.crashCount.setText(MarkupUtils.parseWithWidth(0x80ffffff, String.valueOf(total)));
            }
        } else {
            updater.state.crashCount.setText("-");
        }
        ByteSizeFormatter formatter = ByteSizeFormatter.BINARY;
        String sent = formatter.formatRange(this.result.bytesSent, ByteSizeFormatter.ByteUnit.GB, 1, this.result.bytesReceived);
        // Turns orange when the first value reaches 80% of the second, for example 8 against 10.
        TextBuilder f = this.result.bytesSent >= this.result.bytesReceived * 80L / 100L ? MarkupUtils.parseWithWidth(0xffff6000, sent) : MarkupUtils.parseWithWidth(0x80ffffff, sent);
        updater.state.sentLabel.setText(f);
        String g = new StringBuilder().append(this.result.flagsA).append("% io-").append(this.result.flagsB).append("%").toString();
        TextBuilder h2 = this.result.flagsA >= 75 || this.result.flagsB >= 3 ? MarkupUtils.parseWithWidth(0xffff6000, g) : MarkupUtils.parseWithWidth(0x80ffffff, g);
        updater.state.ioLabel.setText(h2);
        String received = formatter.formatRange(this.result.firstRun, ByteSizeFormatter.ByteUnit.GB, 0, this.result.lastRun);
        // Uses a 75% threshold, and formats to 0 decimal places where the sent label uses 1.
        if (this.result.firstRun >= this.result.lastRun * 75L / 100L) {
            TextBuilder i = MarkupUtils.parseWithWidth(0xffff6000, received);
            updater.state.receivedLabel.setText(i);
        } else {
            TextBuilder j = MarkupUtils.parseWithWidth(0x80ffffff, received);
            updater.state.receivedLabel.setText(j);
        }
        boolean isFirst = this.result.isFirst;
        String v = "n/a";
        if (isFirst) {
            if (this.result.token != null) {
                v = "ERR";
            } else {
                v = "OK";
            }
        }
        // Orange for an error when isFirst, or when not isFirst and the server name contains any
        // of the listed substrings; otherwise bright for isFirst and dim for the rest.
        TextBuilder k = isFirst && this.result.token != null || !isFirst && (updater.state.server.getName().contains("user") || updater.state.server.getName().contains("sale") || updater.state.server.getName().contains("cash") || updater.state.server.getName().contains("lair") || updater.state.server.getName().contains("pool")) ? MarkupUtils.parseWithWidth(0xffff6000, v) : this.result.isFirst ? MarkupUtils.parseWithWidth(0x80ffffff, v) : MarkupUtils.parseWithWidth(0x40ffffff, v);
        updater.state.flagsLabel.setText(k);
        // Schedules the next refresh 10000 ms later.
        updater.state.nextRefresh = Session.now() + 10000L;
    }
}
