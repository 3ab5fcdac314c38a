package app.rpc2;

import app.prefs.LineList;
import app.prefs.SettingsBundle;
import app.render4.Callback;
import app.security.Credentials;
import hostinfo.HostRecord;
import ping.PingService;

/**
 * Both fetch calls share one secure channel, and the method tag written first tells them apart.
 */
public interface RecordService
        extends PingService, Credentials {

    /**
     * Fetch the line list for the given settings.
     *
     * @param callback Result callback
     * @param settings Request settings
     */
    void fetchRecords(
            Callback<LineList> callback,
            SettingsBundle settings);

    /**
     * Fetch the host record.
     *
     * @param callback Result callback
     */
    void fetchDetail(
            Callback<HostRecord> callback);
}
