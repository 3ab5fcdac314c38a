package app.factory;

import app.account.AccountScreen;
import app.account.ChatScreen;
import app.account3.StatusIconLayout;
import app.font2.CompactKeyLabel;
import app.font2.KeyLabels;
import app.loader.Loader;
import app.inventory.purchase.CoinSprites;
import app.inventory.purchase.CounterRow;
import app.loader.ProgressCallback;
import app.model.MenuSurfaces;
import app.render4.VoidCallback;
import app.resource.Resources;
import app.text2.TextLayout;
import app.view2.Resolvers;
import layout.ContextHolder;
import layout.PlayTimeCell;
import layout.ViewFactory;
import layout.ViewSource;

/**
 * Tells the xui loader of the boot state when the xui fonts and images are all in, so the outer
 * boot load can complete, and keeps them in the shared component registry: the digital and toon
 * fonts as the clock and timer sources, the images in the order the scene host releases them;
 * the key cap backs the keys shown in texts, the chat sheet and tabs serve the chat of the status
 * panel.
 */
public final class XuiAssetCallback extends VoidCallback.MainThreadVoidCallback {
    public final ProgressCallback callback;
    public final Loader.ValueHolder[] assets;

    public XuiAssetCallback(ProgressCallback callback, Loader.ValueHolder... assets) {
        super();
        this.callback = callback;
        this.assets = assets;
    }

    @Override
    public final void dispatchSuccess() {
        ComponentRegistry r = new ComponentRegistry();
        r.clockSource = (TextLayout) assets[0].value;
        r.timerSource = (TextLayout) assets[5].value;
        Resources[] images = new Resources[assets.length - 2];
        for (int i = 0, j = 0; i < assets.length; i++) {
            if (i != 0 && i != 5) {
                images[j++] = (Resources) assets[i].value;
            }
        }
        r.voxelStore = images[0];
        r.musicStore = images[1];
        r.appCache = images[2];
        r.userStore = images[3];
        r.sessionStore = images[4];
        r.settingsStore = images[5];
        r.networkClient = images[6];
        r.imageLoader = images[7];
        r.audioPlayer = images[8];
        r.eventBus = images[9];
        r.logger = images[10];
        r.metricsSink = images[11];
        r.configReader = images[12];
        r.taskQueue = images[13];
        r.dataMapper = images[14];
        r.fileWriter = images[15];
        r.notifier = images[16];
        r.scheduler = images[17];
        r.validator = images[18];
        r.formatter = images[19];
        r.parser = images[20];
        r.renderer = images[21];
        r.encoder = images[22];
        r.decoder = images[23];
        r.converter = images[24];
        r.resolver = images[25];
        r.serializer = images[26];
        r.compressor = images[27];
        r.indexer = images[28];
        r.tokenizer = images[29];
        r.sanitizer = images[30];
        r.dispatcher = images[31];
        r.router = images[32];
        r.monitor = images[33];
        r.tracker = images[34];
        r.profiler = images[35];
        r.reporter = images[36];
        r.collector = images[37];
        r.aggregator = images[38];
        r.exporter = images[39];
        r.importer = images[40];
        ComponentRegistry.Holder.instance = r;
        // Keys shown as icons in texts sit on the key cap, which sets their height.
        Resources keyCap = (Resources) assets[13].value;
        KeyLabels.KeyLabelCache.fontSize = keyCap.getHeight();
        KeyLabels.KeyLabelCache.defaultFont = new CompactKeyLabel(keyCap, keyCap.getWidth() / 2, keyCap.getWidth() / 2 + 1,
                keyCap.getWidth(), keyCap.getHeight() / 2, keyCap.getHeight() / 2 + 1, keyCap.getHeight(), false);
        // The chat of the status panel is drawn from the chat sheet and its five tabs.
        final Resources chatSheet = (Resources) assets[28].value;
        final Resources chatTabs = (Resources) assets[29].value;
        Resolvers.sharedCache.put(new ChatScreen.ChatFactory() {
            @Override
            public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
                return new ChatScreen.ChatContent(cache, new ContextHolder(chatSheet, 1), new ViewSource(chatTabs, 5));
            }
        });
        // The pages of the status panel's tray: the social panel on the user sheet, the
        // achievement banner on the mark sheet, the download bar on the pack sheet; the account
        // page and the multiplayer hub show the profile and clan icons, the hub its three quick
        // links on the stat sheet, the mark sheet's first square (the whole sheet is the banner,
        // too wide for a link's button) and the game sheet; the profile's content buttons, the
        // store's header and a profile's status icons come from the file, time and large user
        // sheets.
        final CoinSprites sprites = new CoinSprites();
        sprites.left = (Resources) assets[17].value;
        sprites.right = (Resources) assets[26].value;
        final MenuSurfaces menus = new MenuSurfaces();
        menus.first = (Resources) assets[31].value;
        final Resources marks = (Resources) assets[30].value;
        menus.second = new app.decor.Placement(0, 0, marks.getHeight(), marks.getHeight(), marks);
        menus.third = (Resources) assets[32].value;
        Resolvers.sharedCache.put(new CapturedViewFactory02(new ViewSource((Resources) assets[26].value, 1)));
        Resolvers.sharedCache.put(new ComponentFactoryX1(new ContextHolder((Resources) assets[30].value, 1)));
        Resolvers.sharedCache.put(new ComponentFactoryW1(new ContextHolder((Resources) assets[25].value, 1)));
        Resolvers.sharedCache.put(new CapturedViewFactory26(menus, sprites));
        Resolvers.sharedCache.put(new ComponentFactoryQ2(new ViewFactory((Resources) assets[15].value)));
        Resolvers.sharedCache.put(new CapturedViewFactory18(new PlayTimeCell((Resources) assets[33].value)));
        Resolvers.sharedCache.put(new CapturedViewFactory11(new StatusIconLayout((Resources) assets[18].value)));
        // A map download's unlock button is drawn from the four columns of the pack sheet.
        Resolvers.sharedCache.put(new CapturedViewFactory15(new app.render2.RenderProvider((Resources) assets[38].value)));
        // The screenshot button (its sound is xui/gfx_take.mp3) is drawn from the three cells of the take sheet.
        Resolvers.sharedCache.put(new ComponentFactoryX0(new ViewSource((Resources) assets[10].value, 3)));
        // The file browser's row icons (up, folder, and each kind of file) are the eleven cells of the file sheet.
        Resolvers.sharedCache.put(new ComponentFactoryU1(new layout.ElevenCellLayout((Resources) assets[15].value)));
        // The rows of an event in the schedule and of a template show their flags from the play sheet.
        final app.game3.GameRowLayout playFlags = new app.game3.GameRowLayout((Resources) assets[39].value);
        Resolvers.sharedCache.put(new CapturedViewFactory30(playFlags));
        Resolvers.sharedCache.put(new CapturedViewFactory04(playFlags));
        Resolvers.sharedCache.put(new CapturedViewFactory10(playFlags));
        // A saved game's row in the Single Player list shows its icon from the first of the game sheet's nine cells.
        Resolvers.sharedCache.put(new CapturedViewFactory07(new app.game3.GameSectionLayout((Resources) assets[40].value)));
        // The avatar editor's part buttons show the idol sheet's square cells, one for each part of an avatar type.
        final Resources idols = (Resources) assets[19].value;
        final app.image.RenderSurface[] partIcons = new app.image.RenderSurface[app.avatar2.AvatarType.DEFAULT_PARTS.length];
        for (int i = 0; i < partIcons.length; i++) {
            partIcons[i] = new app.decor.Placement(i * idols.getHeight(), 0, idols.getHeight(), idols.getHeight(), idols);
        }
        Resolvers.sharedCache.put(new CapturedViewFactory12(new app.loader.LoaderConfig(partIcons)));
        Resolvers.sharedCache.put(new AccountScreen.ContentFactory() {
            @Override
            public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
                return new AccountScreen.Content(cache, sprites);
            }
        });
        Resolvers.sharedCache.put(new CounterRow.CounterRowFactory() {
            @Override
            public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
                return new CounterRow.CounterRowImpl(cache, sprites);
            }
        });
        this.callback.onSuccess();
    }

    @Override
    public final void dispatchFailure(Exception exception) {
        this.callback.onFailure(exception);
    }

    @Override
    public final void dispatchProgress(float progress) {
        this.callback.onProgress(progress);
    }
}
