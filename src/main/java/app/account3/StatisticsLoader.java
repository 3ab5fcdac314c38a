/*
 * Forms the first stage of loading the statistics panel and is called with the clan data. It
 * creates a root loader and starts five loads, each writing into its own slot: the clan history
 * over the team connection, and the online-user charts for 24 hours, 7 days, 30 days and a year. A
 * StatisticsLoadCallback attached to the root then gets all five slots plus the clan data. If the
 * clan data itself fails, the holder shows dimmed error text and the cause is logged.
 */
package app.account3;

import account.MetricHistory;
import account.UsersOnlineChart;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.layout2.AlignedCell;
import app.layout2.LayerView;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.log2.Log2;
import app.menu3.TextElement;
import app.render4.Callback;
import app.rpc8.TokenCallback;
import app.rpc8.TokenClient;
import app.rpc.client.RpcClient;
import app.session3.UserManager;
import app.ui6.Layouts;
import markup.Translations;
import q2.Request;
import vector.BoundsCalculator;

public final class StatisticsLoader extends Callback.MainThreadCallback<BoundsCalculator> {
    public final ManagerSet player;
    public final AlignedCell clanDataHolder;

    public StatisticsLoader(ManagerSet serviceSet, AlignedCell clanHolder) {
        super();
        this.player = serviceSet;
        this.clanDataHolder = clanHolder;
    }

    @Override
    public void dispatchSuccess(BoundsCalculator result) {
        Loader.RootLoader loader = Loader.RootLoader.createRoot();
        final Loader.SlotHolder<MetricHistory> totalStats = new Loader.SlotHolder<>();
        UserManager userManager = ((ManagerSetImpl) this.player).network.userManager;
        // The history slot is a child of the root like the four chart slots below. attachCallDone
        // is called only after all five children have been spawned.
        ValueLoadCallback historyCallback = loader.spawnChild(totalStats);
        RpcClient statsClient = (TokenClient) userManager.teamConnection;
        try {
            Request.Builder request = statsClient.newRequest();
            // request code 20 asks for the clan history
            request.writeByte((byte) 20);
            request.send(new TokenCallback(historyCallback));
        } catch (Exception e) {
            historyCallback.onFailure(e);
        }
        final Loader.SlotHolder<UsersOnlineChart> stats24h = new Loader.SlotHolder<>();
        ((ManagerSetImpl) this.player).network.userManager.requestLobbyInfo(loader.spawnChild(stats24h), UsersOnlineChart.Period.H24);
        final Loader.SlotHolder<UsersOnlineChart> stats7d = new Loader.SlotHolder<>();
        ((ManagerSetImpl) this.player).network.userManager.requestLobbyInfo(loader.spawnChild(stats7d), UsersOnlineChart.Period.D07);
        final Loader.SlotHolder<UsersOnlineChart> stats30d = new Loader.SlotHolder<>();
        ((ManagerSetImpl) this.player).network.userManager.requestLobbyInfo(loader.spawnChild(stats30d), UsersOnlineChart.Period.D30);
        final Loader.SlotHolder<UsersOnlineChart> statsYear = new Loader.SlotHolder<>();
        ((ManagerSetImpl) this.player).network.userManager.requestLobbyInfo(loader.spawnChild(statsYear), UsersOnlineChart.Period.YEA);
        loader.attachCallDone(new StatisticsLoadCallback(this, totalStats, stats24h, stats7d, stats30d, statsYear, result));
    }

    @Override
    public void dispatchFailure(Exception error) {
        LayerView layer = Layouts.dimmedBox(new TextElement(Translations.translate("""
                ErrorLoadingStatisticsETC[i18n]: Error loading statistics.""")));
        this.clanDataHolder.setChild(layer);
        Log2.errorCause("Error loading statistics.", error);
    }
}
