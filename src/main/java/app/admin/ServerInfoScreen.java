/*
 * Server information view. ServerInfoStep first shows a loading line. It then asks the meta
 * manager's RecordService for the host record and, when the record arrives, replaces the panel
 * with a preview built from it. Loading is asynchronous: ServerInfoLoadCallback passes the record
 * or the failure back to the step. If the game service, network or meta manager is unavailable, or
 * the request fails, an error message appears and a HostRecord with every shown field set to
 * "<missing>" is previewed instead.
 */
package app.admin;

import app.ui6.Layouts;
import app.ui6.ErrorDialogs;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.PlainText;
import app.network.CachingManager;
import app.network.NetworkHub;
import app.render4.Callback;
import app.rpc2.RecordService;
import app.ui4.PageView;
import app.view2.ViewDelegate;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import hostinfo.HostRecord;

public final class ServerInfoScreen extends ViewDelegate {
    public ServerInfoScreen(ServerInfoBase base) { super(base); }

    public static abstract class ServerInfoFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() { return ServerInfoBase.TYPE; }
    }

    public static final class ServerInfoStep extends ServerInfoBase {
        /**
         * Panel with a gap of 2 that first holds the loading line and later holds a single
         * preview.
         */
        public final WeightedLinearLayout panel = Layouts.verticalBoxWithGap(2);

        public ServerInfoStep() {
            // Binds to the shared cache, not to the one handed to the resolver.
            super(Resolvers.sharedCache);
            panel.addLastChild(new PlainText(androidx.activity.result.ScreenHelpers.appendTranslation("loading[i18n]: loading", new StringBuilder(), "...")), true);
            ManagerSet gameService = SceneHost.SceneGlobals.gameService;
            // Each link (gameService, network, metaManager) is null-checked. Only a complete chain
            // starts the fetch, and it then returns early, skipping the fallback below.
            if (gameService != null) { NetworkHub network = ((ManagerSetImpl) gameService).network; if (network != null) { CachingManager metaManager = network.metaManager; if (metaManager != null) { ((RecordService) metaManager.delegate).fetchDetail(new ServerInfoLoadCallback(this)); return; } } }
            ErrorDialogs.showErrorMessage("Could not load server data. Missing data is indicated as \"<missing>\".", null);
            // Placeholder record so the preview still renders when no server data is reachable.
            HostRecord hostinfo1 = new HostRecord();
            hostinfo1.name = "<missing>"; hostinfo1.host = "<missing>"; hostinfo1.scheme = "<missing>"; hostinfo1.path = "<missing>";
            showServerData(hostinfo1);
        }

        /**
         * Removing children first replaces the loading line or an earlier preview, so only one
         * preview remains.
         */
        public final void showServerData(HostRecord hostinfo) {
            WeightedLinearLayout pane = panel;
            pane.removeAllChildren();
            pane.addLastChild(PageView.buildPreview(new ModeratorGuideBuilder(hostinfo)), true);
        }

        @Override
        public final ContainerWidget getTarget() { return panel; }

        /**
         * Bridges the asynchronous fetch back to the step; as a main-thread callback, its results
         * reach the panel.
         */
        public static final class ServerInfoLoadCallback extends Callback.MainThreadCallback {
            public final ServerInfoStep step;

            @Override
            public final void dispatchFailure(Exception e) {
                // The exception's string form is embedded in the message, then the same
                // placeholder record as the constructor's fallback is shown.
                ErrorDialogs.showErrorMessage("Could not load server data due to \"" + e + "\". Missing data is indicated as \"<missing>\".", null);
                HostRecord hostinfo1 = new HostRecord();
                hostinfo1.name = "<missing>"; hostinfo1.host = "<missing>"; hostinfo1.scheme = "<missing>"; hostinfo1.path = "<missing>";
                step.showServerData(hostinfo1);
            }
            /**
             * A successful result is cast to HostRecord; any other type would throw
             * ClassCastException.
             */
            @Override
            public final void dispatchSuccess(Object hostinfo) { HostRecord hostInfo = (HostRecord)hostinfo; step.showServerData(hostInfo); }
            public ServerInfoLoadCallback(ServerInfoStep host) { step = host; }
        }
    }

    public static abstract class ServerInfoBase extends ViewDelegate.ChildLookup {
        public ServerInfoBase(Resolvers.Cache session) { super(session); }
        /**
         * Resolving TYPE creates a ServerInfoStepFactory, which returns a new ServerInfoStep.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() { @Override public final Resolvers.Resolver createResolver() { return new ServerInfoStepFactory(); } };
    }
}
