/*
 * Forms the second stage of loading the statistics panel and runs after the five loads started by
 * StatisticsLoader finish. On success it fetches a version number over the user manager's RPC
 * connection. It then renders a StatisticsView from the history, the four online charts, the
 * version and the clan data, and places it in the loader's holder. A failure of the loads or of
 * the version fetch replaces the holder's content with dimmed error text and logs the cause.
 */
package app.account3;

import account.MetricHistory;
import account.UsersOnlineChart;
import app.daemon.ManagerSetImpl;
import app.layout2.LayerView;
import app.loader.Loader;
import app.log2.Log2;
import app.menu3.TextElement;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.rpc.client.RpcClient;
import app.session3.UserManager;
import app.ui6.Layouts;
import markup.Translations;
import vector.BoundsCalculator;

public final class StatisticsLoadCallback extends VoidCallback.MainThreadVoidCallback {
    public final StatisticsLoader loader;
    public final Loader.SlotHolder totalStats;
    public final Loader.SlotHolder stats24h;
    public final Loader.SlotHolder stats7d;
    public final Loader.SlotHolder stats30d;
    public final Loader.SlotHolder statsYear;
    public final BoundsCalculator clanData;

    public StatisticsLoadCallback(StatisticsLoader loader, Loader.SlotHolder totalStats, Loader.SlotHolder stats24h, Loader.SlotHolder stats7d, Loader.SlotHolder stats30d, Loader.SlotHolder statsYear, BoundsCalculator clanData) {
        super();
        this.loader = loader;
        this.totalStats = totalStats;
        this.stats24h = stats24h;
        this.stats7d = stats7d;
        this.stats30d = stats30d;
        this.statsYear = statsYear;
        this.clanData = clanData;
    }

    @Override
    public void dispatchSuccess() {
        // The slot values are read only inside the inner success handler, after the version fetch,
        // not when this method starts.
        UserManager userManager = ((ManagerSetImpl) loader.player).network.userManager;
        Callback.MainThreadCallback<Long> versionCallback = new Callback.MainThreadCallback<>() {
            @Override
            public void dispatchFailure(Exception error) {
                LayerView layer = Layouts.dimmedBox(new TextElement(Translations.translate("""
                        ErrorLoadingStatisticsETC[i18n]: Error loading statistics.""")));
                loader.clanDataHolder.setChild(layer);
                Log2.errorCause("Error loading statistics.", error);
            }

            @Override
            public void dispatchSuccess(Long version) {
                StatisticsView view = new StatisticsView();
                // The casts rely on the slots arriving in the order history, 24 hours, 7 days, 30
                // days, year, matching the order in which StatisticsLoader passes them to the
                // constructor.
                view.delegate.render((MetricHistory) totalStats.value, (UsersOnlineChart) stats24h.value, (UsersOnlineChart) stats7d.value, (UsersOnlineChart) stats30d.value, (UsersOnlineChart) statsYear.value, version, clanData);
                loader.clanDataHolder.setChild(view);
            }
        };
        ((RpcClient) userManager.connection).fetchVersion(versionCallback);
    }

    @Override
    public void dispatchFailure(Exception error) {
        LayerView layer = Layouts.dimmedBox(new TextElement(Translations.translate("""
                ErrorLoadingStatisticsETC[i18n]: Error loading statistics.""")));
        this.loader.clanDataHolder.setChild(layer);
        Log2.errorCause("Error loading statistics.", error);
    }
}
