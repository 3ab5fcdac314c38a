package app.setup;

import com.android.billingclient.api.StoreCatalog;

import app.account2.InventoryContext;
import app.battle.LoaderState;
import app.contact3.ByteRange;
import app.contact3.PackUri;
import app.contact3.VersionLoader;
import app.daemon.ManagerSetImpl;
import app.exchange.MultiCashier;
import app.factory.FadingState;
import app.factory.PrimaryInitState;
import app.factory.SceneHost;
import app.game2.AchievementDefs;
import app.game2.GameDefaults;
import app.game2.GameSettings;
import app.game2.PlatformSession;
import app.game2.StoreConfig;
import app.game2.TutorialScenarios;
import app.gear.GearPaths;
import app.loader.CountingCallback;
import app.loader.Loader;
import app.loader.Loader.ValueHolder;
import app.locale.SupportedLocale;
import achievements.LoadAchievementsCallback;
import achievements.LoadEmptyAchievementsCallback;
import app.review.ReviewLoadCallback;
import app.review.ReviewStats;
import app.menu3.Menu;
import app.platform2.GdxFile;
import app.product.ProductText;
import app.proxy.ProxyAddress;
import app.product2.GameProducts;
import app.runtime.AppRegistry;
import app.settings.BundleLoadTask;
import app.settings.LoadInventoryTask;
import app.settings.MapStateLoadTask;
import app.settings.PrefsLoadCallback;
import app.settings.PrefsWaitCallback;
import app.standings.PlayMap;
import app.standings.PlayMapLoader;
import app.store2.KeyedCache;
import app.store2.LocalizedText;
import app.store2.Settings2;
import app.ui6.Layouts;
import app.vfs.VfsNode;
import include.BundleLoader;

/**
 * The game's stack of states that the launcher starts: it is the current scene the screens read,
 * and it supplies the game's own stores, views and navigation to the scene host.
 */
public final class GameApplication extends SceneHost {

    public GameApplication() {
        super();
        SceneGlobals.currentScene = this;
        Layouts.scheduler = this;
    }

    /**
     * Loads the network discovery and the store catalog's per-platform data, then the game's views,
     * and goes on behind the loader screen, which builds the main menu once it has loaded the menu's
     * resources.
     */
    @Override
    public final void initialize() {
        ProductText.ProductTextHolder.instance = createRenderer();
        final LocalizedText catalog = new LocalizedText(createBillingClient(), null, 1);
        ((ManagerSetImpl) SceneGlobals.gameService).network.loader.initialize(
            new PrimaryInitState(this, catalog, null));
    }

    /**
     * The next state is shown behind a loader screen, which moves on to it once loading is done.
     */
    @Override
    public final LoaderState createNavigation(final QueueItem state) {
        return new LoaderState((FadingState) state);
    }

    /**
     * The loader goes on top of the stack; on entering it fades in and trims the states below.
     */
    @Override
    public final void navigate(final LoaderState navigation) {
        push(navigation);
    }

    /** A game opened by its link: its map is loaded behind the wait dialog, then its battle screen shows. */
    @Override
    @SuppressWarnings("unchecked")
    public final void openGame(final game.room.WorldSession session) {
        schedule(new app.battle.TileSelectionBinder(new maploader.MapLoaderTask((game.room.WorldSession<app.save.World>) session)));
    }

    @Override
    public final StoreCatalog createBillingClient() {
        return StoreConfig.catalog;
    }

    /**
     * The game's store front: its inventory, on the cash service and the platform's cashiers, loads
     * the products and the account's holdings (kept in two files of the configuration storage);
     * then the holder is filled and the callback told.
     */
    @Override
    public final ValueHolder createHeaderView(final CountingCallback callback) {
        final ValueHolder<GameDefaults> holder = new ValueHolder<GameDefaults>();
        final GameDefaults shop = new GameDefaults();
        shop.inventory = new InventoryContext(((ManagerSetImpl) SceneGlobals.gameService).network.cashModule,
            new MultiCashier(AppRegistry.defaultInstance.getCashiers()),
            ((GdxFile) AppRegistry.getInstance().getConfigPath("products.dat")).handle,
            ((GdxFile) AppRegistry.getInstance().getConfigPath("balances.dat")).handle);
        shop.inventory.install(new LoadInventoryTask(holder, shop, callback));
        return holder;
    }

    @Override
    public final ValueHolder createFooterView(final CountingCallback callback) {
        final ValueHolder<TutorialScenarios> holder = new ValueHolder<TutorialScenarios>();
        holder.value = new TutorialScenarios();
        callback.onSuccess(holder.value);
        return holder;
    }

    /**
     * The bundle store: the maps installed among the assets and in the storage (owned, on trial and
     * linked ones), the mod versions and the play mapping, loaded together; it downloads through the
     * pack service.
     */
    @Override
    public final ValueHolder createSideView(final CountingCallback callback) {
        final ValueHolder<PlatformSession> holder = new ValueHolder<PlatformSession>();
        final BundleLoader packDigests = BundleLoader.getInstance();
        final Loader.RootLoader root = Loader.RootLoader.createRoot();
        final VfsNode pack = GearPaths.forName("pack");
        final ValueHolder modInfo = new ValueHolder();
        final VfsNode versions = pack.resolveChild("modd.version");
        if (versions.exists()) {
            Loader.loadStream(new VersionLoader(root.createResultCallback(), modInfo), versions);
        } else {
            modInfo.value = ByteRange.empty();
        }
        final ValueHolder mapping = new ValueHolder();
        final VfsNode play = PlayMap.buildPackRequest(packDigests);
        if (play.exists()) {
            Loader.loadStream(new PlayMapLoader(root.createResultCallback(), mapping), play);
        } else {
            final PlayMap map = new PlayMap();
            map.entries = new KeyedCache<PackUri, PlayMap.PlayMapEntry>(8);
            mapping.value = map;
        }
        final boolean stored = AppRegistry.DocumentAccess.hasFlag(VfsNode.NodeType.STORE_CONF);
        final Loader.SlotHolder assets = new Loader.SlotHolder();
        packDigests.loadBundles(root.spawnChild(assets), new VfsNode[] {existing(AppRegistry.getInstance().getRoot().resolveChild(packDigests.mapPrefix))}, false);
        final Loader.SlotHolder owned = new Loader.SlotHolder();
        packDigests.loadBundles(root.spawnChild(owned), new VfsNode[] {stored ? existing(AppRegistry.DocumentAccess.findDocument(packDigests.mapPrefix)) : null}, false);
        final Loader.SlotHolder trial = new Loader.SlotHolder();
        packDigests.loadBundles(root.spawnChild(trial), new VfsNode[] {stored ? existing(AppRegistry.DocumentAccess.findDocument(packDigests.evalPrefix)) : null}, false);
        final Loader.SlotHolder linked = new Loader.SlotHolder();
        packDigests.loadBundles(root.spawnChild(linked), new VfsNode[] {existing(pack.resolveChild("linked/"))}, true);
        root.attachCallDone(new BundleLoadTask(modInfo, assets, owned, trial, linked, new PlatformSession(), mapping, packDigests,
            ((ManagerSetImpl) SceneGlobals.gameService).network.packManager, holder, callback));
        return holder;
    }

    /** The folder, or null when it does not exist. */
    static VfsNode existing(final VfsNode folder) {
        return folder != null && folder.exists() ? folder : null;
    }

    /**
     * The player's achievements and review counts, each read from its file in the configuration
     * storage (without the file they start from zero).
     */
    @Override
    public final ValueHolder createOverlayView(final CountingCallback callback) {
        final ValueHolder<AchievementDefs> holder = new ValueHolder<AchievementDefs>();
        final Loader.RootLoader root = Loader.RootLoader.createRoot();
        final ValueHolder meta = new ValueHolder();
        final VfsNode reviews = AppRegistry.getInstance().getConfigPath("reviews.cnf");
        if (reviews.exists()) {
            Settings2.load(new ReviewLoadCallback(meta, reviews, root.createResultCallback()), reviews);
        } else {
            meta.value = new ReviewStats(null, reviews);
        }
        final ValueHolder awards = new ValueHolder();
        final VfsNode marks = AppRegistry.getInstance().getConfigPath("awards.cnf");
        final Loader.RootLoader marksRoot = Loader.RootLoader.createRoot();
        if (marks.exists()) {
            final ValueHolder stored = Settings2.load(marksRoot.createResultCallback(), marks);
            marksRoot.attachCallDone(new LoadAchievementsCallback(root.createResultCallback(), awards, stored, AchievementDefs.createAwards(), marks));
        } else {
            marksRoot.attachCallDone(new LoadEmptyAchievementsCallback(root.createResultCallback(), awards, AchievementDefs.createAwards(), marks));
        }
        root.attachCallDone(new MapStateLoadTask(new AchievementDefs(), AchievementDefs.eventSchedule, meta, awards,
            new ValueHolder(), new ValueHolder(), holder, callback));
        return holder;
    }

    /**
     * The player's settings, read from their file in the configuration storage; without the file
     * the defaults are used.
     */
    @Override
    public final ValueHolder createPopupView(final CountingCallback callback) {
        final ValueHolder<GameSettings> holder = new ValueHolder<GameSettings>();
        final VfsNode file = AppRegistry.getInstance().getConfigPath("settings.cnf");
        final Loader.RootLoader root = Loader.RootLoader.createRoot();
        if (file.exists()) {
            final ValueHolder prefs = Settings2.load(root.createResultCallback(), file);
            root.attachCallDone(new PrefsLoadCallback(new GameSettings(), file, SupportedLocale.PRIMARY, prefs, holder, callback));
        } else {
            root.attachCallDone(new PrefsWaitCallback(new GameSettings(), file, SupportedLocale.PRIMARY, holder, callback));
        }
        return holder;
    }

    @Override
    public final Menu createMenu() {
        return new Menu();
    }

    /**
     * The product text of the game's default product; its site and its API server are at the web
     * address the program is launched with, which also serves as the default HTTP proxy; its
     * contact mail (feed) is support@ that address's host.
     */
    @Override
    public final ProductText createRenderer() {
        final ProductText text = new ProductText(GameProducts.defaultKey);
        text.link = AppRegistry.SystemAccess.getEnvironment().appPath;
        text.term = text.link == null ? null : ProxyAddress.ProxyType.HTTP.scheme + text.link.substring(text.link.indexOf("://"));
        text.feed = text.link == null ? null : "support@" + java.net.URI.create(text.link).getHost();
        text.pageSubtitle = "";
        return text;
    }

    /**
     * The shared product text is dropped with the session.
     */
    @Override
    public final void releaseSession() {
        ProductText.ProductTextHolder.instance = null;
    }
}
