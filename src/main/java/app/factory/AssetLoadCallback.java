/*
 * Main-thread callback that, once the first boot round succeeds, installs the loaded style parser
 * and translator as globals and then starts a second loading round on a fresh root loader. That
 * round has two child loaders: one fetches seven menu images into a MenuAssets, the other fetches
 * the loading-screen image into a ServiceRegistrar. When the whole root finishes, a
 * BootCompleteCallback built from this object and a BackgroundLoadStarter takes over. Failures and
 * progress go into the shared BootState, with this round covering 0 to 0.95 of the bar.
 */
package app.factory;

import app.battle.BackgroundLoadStarter;
import app.battle.LoaderState;
import app.daemon.ManagerSetImpl;
import app.files.FileSystem;
import app.font.StyleParser;
import app.i18n.Translator;
import app.layout3.UiProvider;
import app.lifecycle.RefCounted;
import app.loader.Loader;
import app.log2.Log2;
import app.menu.MenuAssets;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.runtime.AppRegistry;
import app.sound.SoundBank;
import app.ui6.Layouts;
import app.locale.SupportedLocale;
import app.vfs.VfsNode;
import ui.wait.ServiceRegistrar;
import session.Workbench;

public final class AssetLoadCallback extends MainThreadVoidCallback {
    public final BootState boot;
    public final Loader.SlotHolder slot;
    public final Loader.ValueHolder translatorHolder;
    public final Loader.ValueHolder daemonVersion;
    public final VfsNode fileNode;
    public final long startTime;

    public AssetLoadCallback(BootState boot, Loader.SlotHolder slot, Loader.ValueHolder translatorHolder, Loader.ValueHolder daemonVersion, VfsNode fileNode, long startTime) {
        super();
        this.boot = boot;
        this.slot = slot;
        this.translatorHolder = translatorHolder;
        this.daemonVersion = daemonVersion;
        this.fileNode = fileNode;
        this.startTime = startTime;
    }

    @Override
    public final void dispatchSuccess() {
        // The slot's value must be a StyleParser by now; any other type makes this cast throw
        // before any global is touched.
        StyleParser slotParser = (StyleParser) this.slot.value;
        UiProvider currentProvider = UiProvider.Holder.instance;
        // The old UI provider is released only if it is reference counted, and before the global
        // is replaced, so no reference is left held after the swap.
        if (currentProvider != null && currentProvider instanceof RefCounted) {
            RefCounted ref = (RefCounted) currentProvider;
            ref.release();
        }
        UiProvider.Holder.instance = slotParser;
        Layouts.debugOverlay.setStyle(slotParser);
        // An inactive parser makes the default locale fall back to English.
        if (!slotParser.isActive()) {
            SupportedLocale.setDefault(SupportedLocale.ENGLISH);
        }
        Translator translator = (Translator) this.translatorHolder.value;
        // The translator from the first round is installed together with the first part of the
        // game service's manager set.
        Translator.Current.install(translator, ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart);
        Loader.RootLoader root = Loader.RootLoader.createRoot();
        LoaderState parent = (LoaderState) this.boot;
        Workbench defaultWorkbench = AppRegistry.defaultInstance;
        boolean persistent = ((FileSystem) AppRegistry.SystemAccess.getPlatformHandle()).isPersistent();
        Workbench workbench = AppRegistry.getInstance();
        // Sound bank modes come from the workbench: Tile defaults to false, while Rend and RendExt
        // are read as strings.
        SoundBank.tileMode = workbench.getBoolean("Tile", false);
        SoundBank.rendMode = AppRegistry.getInstance().getString("Rend");
        SoundBank.rendExtMode = AppRegistry.getInstance().getString("RendExt");
        // Menu branch: each of the seven fetches takes its own result callback from this child,
        // and the MenuAssets built from their holders is attached to run next on it.
        Loader.ChildLoader menu = root.attachChild();
        Loader.ValueHolder hdLogoHolder = AppRegistry.RequestFactory.startFetchEntity(menu.createResultCallback(), AppRegistry.DocumentAccess.loadDocumentLive("scn_menu_fg_logo.png"));
        Loader.ValueHolder hdNavBgHolder = AppRegistry.RequestFactory.startFetchEntity(menu.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_menu_bg_head.png"));
        Loader.ValueHolder hdSphereBgHolder = AppRegistry.RequestFactory.startFetchEntity(menu.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_menu_bg_main.png"));
        Loader.ValueHolder sphereHolder = AppRegistry.RequestFactory.startFetchEntity(menu.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_menu_fg_knob.png"));
        Loader.ValueHolder iconHolder = AppRegistry.RequestFactory.startFetchEntity(menu.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_menu_fg_knob_icon.png"));
        Loader.ValueHolder baseHolder = AppRegistry.RequestFactory.startFetchEntity(menu.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_menu_fg_dial.png"));
        Loader.ValueHolder baseIconHolder = AppRegistry.RequestFactory.startFetchEntity(menu.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_menu_fg_dial_icon.png"));
        MenuAssets assets = new MenuAssets(hdLogoHolder, hdNavBgHolder, hdSphereBgHolder, sphereHolder, iconHolder, baseHolder, baseIconHolder);
        menu.attachCallNext(assets);
        Loader.ChildLoader loading = root.attachChild();
        boolean ready = false;
        // The animated loading image is used only on a persistent file system where scn_load.png
        // exists; an exception during the check leaves ready false, so scn_load_static.png is
        // fetched instead.
        if (((FileSystem) AppRegistry.SystemAccess.getPlatformHandle()).isPersistent()) {
            try {
                VfsNode node = AppRegistry.DocumentAccess.loadDocument("scn_load.png");
                boolean result = node.exists();
                ready = result;
            } catch (Exception e) {
                // fall back to the static loading image
            }
        }
        Loader.ValueHolder loadLogoHolder = ready
                ? AppRegistry.RequestFactory.startFetchSettled(loading.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_load.png"), null)
                : AppRegistry.RequestFactory.startFetchSettled(loading.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_load_static.png"), null);
        ServiceRegistrar hud = new ServiceRegistrar(loadLogoHolder);
        loading.attachCallNext(hud);
        // The persistent flag read earlier goes to the background loader; the done callback is
        // attached to the root, not to either child.
        BackgroundLoadStarter bgLoader = new BackgroundLoadStarter(persistent);
        BootCompleteCallback done = new BootCompleteCallback(this, bgLoader);
        root.attachCallDone(done);
    }

    @Override
    public final void dispatchFailure(Exception ex) {
        // The failure is kept on the boot state as its error rather than rethrown.
        Log2.errorCause("Error loading assets (I).", ex);
        this.boot.error = ex;
    }

    @Override
    public final void dispatchProgress(float progress) {
        // This round fills 95 percent of the boot bar: progress 0.5 shows as 0.475 and 1.0 as
        // 0.95, leaving the rest to BootCompleteCallback.
        this.boot.progress = progress * 0.95f;
    }
}
