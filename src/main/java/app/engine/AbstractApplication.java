package app.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import app.account.ArrayUtil;
import app.env.AppConfig;
import app.env.DeviceIdentity;
import app.env.ProductInfo;
import app.env.SystemInfo;
import app.error.SimpleException;
import app.exchange.ChargeCashier;
import app.files.FileHandleBase;
import app.files.FileProductInfo;
import app.format.ByteSizeFormatter;
import app.format.SuffixFormatter;
import app.identity.Identifiable;
import app.ids.Id24;
import app.ids.TimeUuid;
import app.image.Dimensions;
import app.image.WindowHost;
import app.keys.OptionRegistry;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.platform.PlatformInfo;
import com.badlogic.gdx.Gdx;
import app.platform2.ContextResizer;
import app.platform2.DaemonScheduler;
import app.platform2.LogcatLogger;
import app.proxy.AddressSource;
import app.render4.UpdateListener;
import app.render4.VoidCallback;
import app.render4.Worker;
import app.review.ReviewRegistry;
import app.review.TimestampedReviewRegistry;
import app.runtime.AppRegistry;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.time.Session;
import app.vfs.StorageListener;
import app.vfs.VfsNode;
import audio.Sound;
import display.Screen;
import app.render.TextureFactory;
import app.atlas.PageBase;
import app.resource.Resources;
import app.atlas.Atlases.PageSet;
import input.CompositeKeyboard;
import input.InputDevice;
import input.Keyboard;
import input.Mouse;
import input.Touch;
import app.display.Insets;
import markup.Translations;
import app.math.MathUtil;
import app.base.Task2;
import session.Workbench;
import volume.VolumeManager;

import com.android.billingclient.api.TextConverter;
import com.android.billingclient.api.ClientHelpers;
import com.elvovex.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;
import com.elvovex.lib.boot.plaf.impl.libgdx.LibgdxApplication;

/**
 * Base workbench implementation: product and device information, virtual file system nodes, GUI atlases, input
 * components, plugins, daemon control and the diagnostic reports.
 */
public abstract class AbstractApplication implements Workbench, PlatformInfo {
    /* Application base functionality. */

    @Override
    public boolean isLargeScreen() {
        if (Gdx.graphics == null || Gdx.graphics.getDensity() <= 0f) {
            return false;
        }
        return Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) / Gdx.graphics.getDensity() >= 600f;
    }

    // Listeners notified of frame updates.
    public final ObjectList<UpdateListener> updateListeners = new ObjectList<>(4, 0);

    // Asset-based GUI instance (useful to load/release).
    public PageSet defaultGui = null;
    // Managed GUI instances.
    public final ObjectList<PageSet> guis = new ObjectList<>(16, 0);

    // The volume settings.
    public final VolumeManager volumeManager = new VolumeManager();

    // The monitors.
    public final ObjectList<Screen> monitors = new ObjectList<>(4, 0);

    // The input components grouped by type.
    public final KeyedCache<InputDevice.InputType, ObjectList<InputDevice>> componentsByType = new KeyedCache<>(16);

    // The lazily loaded display info.
    public CompositeKeyboard displayInfo = null;

    // The mutual exclusion monitor to lock on methods operating on these components.
    public final Object componentLock = new Object();

    // The list of plugins.
    public final ObjectList<Identifiable> plugins = new ObjectList<>(4, 0);
    // The plugin (a.k.a. session) (if any) that is currently loaded.
    public Identifiable currentPlugin = null;

    // The list of recording players.
    public final ObjectList<Object> recorders = new ObjectList<>(4, 0);

    // The audio plugins grouped by type.
    public final KeyedCache<Sound.SoundType, ObjectList<Sound>> audioByType = new KeyedCache<>(16);

    // The synchronization monitor to lock on AUX methods operating on these components.
    public final Object audioLock = new Object();

    // The network addresses.
    public final ObjectList<AddressSource> addresses = new ObjectList<>(4, 0);

    public final ObjectList<Object> observers = new ObjectList<>(4, 0);

    // Listeners for packages updates.
    public final ObjectList<StorageListener> storeObservers = new ObjectList<>(4, 0);

    // List of cashiers.
    public final ObjectList<ChargeCashier> cashiers = new ObjectList<>(4, 0);

    // List of gateways to online services.
    public final ObjectList<TextConverter> gateways = new ObjectList<>(4, 0);

    // Start time (in milliseconds) of the application (for runtime statistics).
    public final long startTimeMillis = System.nanoTime() / 1000000L;

    /* Application information */

    // the environment and product information/configuration
    public AppConfig appConfig;
    public ReviewRegistry store_;
    public ReviewRegistry[] stores;
    public ReviewRegistry[] extraStores;
    public DeviceIdentity systemInfo;

    /** Returns the build info. */
    @Override
    public final AppConfig getConfig() {
        return appConfig;
    }

    /* the audio information/configuration */

    /** Get the audio backend info. */
    @Override
    public final Sound getAudioSystem() {
        synchronized(audioLock) {
            return findFirstAudio();
        }
    }

    /** Gets the storage (inner functioning and state) report. */
    @Override
    public final String getStorageReport() {
        String report = "Storage Configuration:";
        for (int nodeIndex = 0; nodeIndex < VfsNode.NodeType.VALUES.length; nodeIndex++) {
            VfsNode.NodeType node = VfsNode.NodeType.VALUES[nodeIndex];
            report += "\n  " + node.label + " (path \"" + node.prefix + "\")";
            report += "\n    Access: " + (isAccessible(node) ? (isWritable(node) ? "RW" : "R") : "n/a");
            // Used space is total minus free, both shown in whole megabytes.
            report += "\n    Storage: " + ByteSizeFormatter.formatValue(getTotalSpace(node) - getFreeSpace(node), true, ByteSizeFormatter.ByteUnit.MB, 0) + "/" + ByteSizeFormatter.formatValue(getTotalSpace(node), true, ByteSizeFormatter.ByteUnit.MB, 0) + "MB";
        }
        return report;
    }

    /** Gets the network (inner functioning and state) report. */
    @Override
    public final String getNetworkReport() {
        String report = "Network Configuration:";
        if (addresses.size > 0) {
            for (int i = 0; i < addresses.size; i++) {
                AddressSource address = addresses.get(i);
                // Each address is refreshed before it is read, so building this report can trigger
                // network work.
                address.refresh();

                report += "\n  Address[" + i + "]: " + address.getAddress();
            }
        } else {
            report += "\n  Address: n/a";
        }
        return report;
    }

    /** Gets the service/store/payment subsystem (inner functioning and state) report. */
    @Override
    public final String getServiceReport() {
        String report = "Service Configuration:";
        report += "\n  Cashiers: " + cashiers.size;
        report += "\n  Gateways: " + gateways.size;
        return report;
    }

    /** Releases the default GUI (if any). Does NOT dispose the resources. */
    @Override
    public final void releaseDefaultGui() {
        if (defaultGui != null) {
            // remove this instance from the guis manager
            guis.remove(defaultGui);
            defaultGui = null;
        }
    }

    /** Disposes the GUI and frees up all resources being held. */
    @Override
    public final void removeGui(PageSet gui) {
        // remove from list
        guis.remove(gui);

        // check default
        if (gui == defaultGui) {
            defaultGui = null;
        }

        // dispose
        disposeGui(gui);
    }

    /** Get the control (inner functioning and state) report. */
    @Override
    public final String getControlReport() {
        String appName = appConfig.appName;
        String report = "Control Configuration:";
        report += "\n  Platform:";
        report += "\n    backend = " + getBackendName();
        report += "\n    memory (now) = " + ByteSizeFormatter.BINARY.formatWhole(getSystemInfo().getMemoryUsed());
        report += "\n    memory.max = " + ByteSizeFormatter.BINARY.formatWhole(getSystemInfo().getMemoryMax());

        // quoted, comma-separated launch arguments
        String[] arguments = ((FileProductInfo) getSystemInfo()).arguments;
        StringBuilder argumentList = new StringBuilder(arguments.length * 8);
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) {
                argumentList.append(", ");
            }
            String argument = arguments[i];
            if (argument != null) {
                argumentList.append("\"");
                argumentList.append((Object) argument);
                argumentList.append("\"");
            } else {
                argumentList.append("<null>");
            }
        }
        report += "\n    argument = " + argumentList.toString();

        // some standard properties worth reporting
        report += "\n    property.ide = " + AppRegistry.SystemAccess.isIdeMode();
        report += "\n    property.loc = " + AppRegistry.SystemAccess.isLocalMode();
        report += "\n    property.jar = " + (System.getProperty("com.elvovex.lib.prop.jar") != null);
        // Reports whether the property is set at all, plus the boolean value of the "direct"
        // system property.
        report += "\n    property.gdn = " + (System.getProperty("com.elvovex.lib.prop.gdn") != null) + " (-Ddirect=" +  Boolean.getBoolean("direct") + ")";
        report += "\n    property.gdn.v2 = " + (System.getProperty("com.elvovex.lib.prop.gdn.v2") != null);
        report += "\n    property.tst = " + (System.getProperty("com.elvovex.lib.prop.tst") != null);
        report += "\n    property.lab = " + (System.getProperty("com.elvovex.lib.prop.lab") != null);

        report += "\n    username = " + getSystemInfo().getUsername();
        report += "\n    language = " + getSystemInfo().getLanguage();
        report += "\n    time (now) = " + Session.current().format("{yyyy}-{MM}-{dd} {hh}:{mm}:{ss}");
        // Elapsed time uses nanoTime in milliseconds like startTimeMillis, so it is unaffected by
        // wall-clock changes.
        long elapsedMillis = System.nanoTime() / 1000000L - startTimeMillis;
        report += "\n    time.elapsed = " + Translations.translateFormat("XMin[i18n]: {0} min", ArrayUtil.formatTime(elapsedMillis, true));

        report += "\n    build = " + appConfig.build;
        report += "\n    build.time = " + appConfig.buildTime.format("{yyyy}-{MM}-{dd} {hh}:{mm}:{ss}");
        report += "\n    devel = " + appConfig.devel;
        // A null stage is reported as "PROD".
        report += "\n    stage = " + (appConfig.stage != null ? appConfig.stage : "PROD");

        report += "\n    app.name = " + appConfig.appName;
        report += "\n    app.pack = " + appConfig.appPack;
        report += "\n    app.mode = " + appConfig.appMode;
        report += "\n    app.path = " + appConfig.appPath;
        report += "\n    market = " + appConfig.market;
        report += "\n    market.mode = " + appConfig.marketMode;

        report += "\n    path.local = " + ((FileProductInfo) getSystemInfo()).platform.getPathFor(VfsNode.NodeType.LOCAL, appConfig.market, appName, appConfig.appPack);
        report += "\n               = " + getNode(VfsNode.NodeType.LOCAL, "").getLocation();
        report += "\n    path.asset = " + ((FileProductInfo) getSystemInfo()).platform.getPathFor(VfsNode.NodeType.ASSET, appConfig.market, appName, appConfig.appPack);
        report += "\n               = " + ((FileHandleBase) getCorePath()).getLocation() + " (CORE)";
        report += "\n               = " + ((FileHandleBase) getUserPath("", false)).getLocation() + " (MODE)";
        // The special mode path is only listed when a mode is set, matching the rule in
        // getUserPath().
        report += (appConfig.appMode != null ? "\n               = " + ((FileHandleBase) getUserPath("", true)).getLocation() + " (MODE/special)" : "");
        report += "\n    path.store.home = " + ((FileProductInfo) getSystemInfo()).platform.getPathFor(VfsNode.NodeType.STORE_HOME, appConfig.market, appName, appConfig.appPack);
        report += "\n                    = " + ((FileHandleBase) getHomePath("")).getLocation();
        report += "\n    path.store.conf = " + ((FileProductInfo) getSystemInfo()).platform.getPathFor(VfsNode.NodeType.STORE_CONF, appConfig.market, appName, appConfig.appPack);
        report += "\n                    = " + ((FileHandleBase) getConfigPath("")).getLocation();
        report += "\n    path.store.base = " + ((FileProductInfo) getSystemInfo()).platform.getPathFor(VfsNode.NodeType.STORE_BASE, appConfig.market, appName, appConfig.appPack);
        report += "\n                    = " + getNode(VfsNode.NodeType.STORE_BASE, "").getLocation();
        report += "\n    path.store.temp = " + ((FileProductInfo) getSystemInfo()).platform.getPathFor(VfsNode.NodeType.STORE_TEMP, appConfig.market, appName, appConfig.appPack);
        report += "\n                    = " + getNode(VfsNode.NodeType.STORE_TEMP, "").getLocation();
        report += "\n  System Information:";
        report += "\n    identicator = " + getSystemInfo().getIdenticator();
        report += "\n    environment = " + ((FileProductInfo) getSystemInfo()).platform.label + " (" + ((FileProductInfo) getSystemInfo()).platform + ")";
        report += "\n    environment.name = " + (getSystemInfo().getEnvironmentName() != null ? getSystemInfo().getEnvironmentName() : "<unknown>");
        report += "\n    environment.code = " + (getSystemInfo().getEnvironmentCode() != null ? getSystemInfo().getEnvironmentCode() : "<unknown>");
        report += "\n    environment.arch = " + (getSystemInfo().getEnvironmentArch() != null ? getSystemInfo().getEnvironmentArch() : "<unknown>");
        report += "\n    environment.emul = " + (getSystemInfo().getEnvironmentEmul() != null ? getSystemInfo().getEnvironmentEmul() : "<unknown>");
        report += "\n    distributor.name = " + (getSystemInfo().getDistributorName() != null ? getSystemInfo().getDistributorName() : "<unknown>");
        report += "\n    distributor.code = " + (getSystemInfo().getDistributorCode() != null ? getSystemInfo().getDistributorCode() : "<unknown>");
        report += "\n    manufacture.name = " + (getSystemInfo().getManufactureName() != null ? getSystemInfo().getManufactureName() : "<unknown>");
        report += "\n    manufacture.make = " + (getSystemInfo().getManufactureMake() != null ? getSystemInfo().getManufactureMake() : "<unknown>");
        // processor details are queried but not reported
        getSystemInfo().getProcessors();
        report += "\n    processor = " + "n/a";

        report += "\n" + getBuildReport();

        return report;
    }

    /** Get the machine configuration (devices) and state (inner functioning) report. */
    @Override
    public final String getMachineReport() {
        String report = "Machine Configuration:";
        report += "\n  Sensor Types: " + componentsByType.list.size;
        report += "\n  Plugin Types: " + audioByType.list.size;

        String driver = getGraphicsDriver();
        report += "\n  Graphics Driver:\n    " + (driver != null ? driver : "N/A");
        Screen[] screens = monitors.toArray(Screen.class);
        for (int n = 0; n < screens.length; n++) {
            Screen monitor = screens[n];
            report += "\n  Monitor " + (n+1) + ":";
            report += "\n    Monitor Size: " + monitor.width() + "x" + monitor.height();
            report += "\n    Resolution/Density: " + monitor.scale();
        }

        // player info (development builds only)
        String player = null;
        // Player output is only collected in development builds; otherwise nothing is appended.
        if (this.appConfig.devel) {
            player = getPlayerOutput();
        }
        if (player != null) report += "\n" + player;

        report += "\n  Player (out): " + plugins.size;
        report += "\n  Player/Recording: " + recorders.size;
        report += "\n  Key Mappings:\n" + OptionRegistry.INSTANCE.describe(SupportedLocale.getDefault(), 4);
        return report;
    }

    /** Get the display info. */
    @Override
    public final CompositeKeyboard getKeyboard() {
        // The composite is cached on first call, so displays registered later are not seen by it.
        if (displayInfo == null) {
            // grab the first display that is not on screen
            Keyboard hardwareDisplay = null;
            synchronized(componentLock) {
                ObjectList<InputDevice> displays = componentsByType.get(Keyboard.TYPE);
                if (displays != null) {
                    for (int i = 0; i < displays.size; i++) {
                        Keyboard display = (Keyboard) displays.get(i);
                        if (!display.isOnscreen()) {
                            hardwareDisplay = display;
                            break;
                        }
                    }
                }
            }
            // The on-screen lookup runs after the lock above is released and takes componentLock
            // again on its own, so the two picks are not one atomic snapshot.
            Keyboard screenDisplay = findActiveDisplay(); // grab the on-screen entry

            // cache found display(s)
            displayInfo = new CompositeKeyboard(hardwareDisplay, screenDisplay);
        }
        return displayInfo;
    }

    /** Returns the mouse input component (if any). */
    @Override
    public final Mouse getMouse() {
        InputDevice device;
        synchronized (componentLock) {
            device = findComponent(Mouse.TYPE);
        }
        return (Mouse) device;
    }

    /** Returns the touch input component (if any). */
    @Override
    public final Touch getTouch() {
        InputDevice device;
        synchronized (componentLock) {
            device = findComponent(Touch.TYPE);
        }
        return (Touch) device;
    }

    /** Get the graphic (inner functioning and state) report. */
    @Override
    public final String getGraphicReport() {
        String report = "Graphic Configuration:";
        WindowHost window = getWindow();
        if (window != null) {
            ContextResizer androidWindow = (ContextResizer) window;
            report += "\n  Window:";
            report += "\n    Monitor: " + androidWindow.platform;
            report += "\n    Window Size: " + androidWindow.getWindowWidth() + "x" + androidWindow.getWindowHeight() + " (possibly no init yet)";
            report += "\n    Window Position: @-1:-1";
            LibgdxApplication app = androidWindow.platformConfig;
            Insets insets = app.windowInsets;
            // The default insets are shown while no safe insets have been set.
            report += "\n    Window Insets: (" + (insets == null ? app.defaultInsets : insets) + ")";
            report += "\n    Context Size: " + androidWindow.scaledWidth + "x" + androidWindow.scaledHeight;
            report += "\n    Context Insets: (" + androidWindow.computeViewport() + ")";
        } else {
            report += "\n  Window:\n    N/A";
        }

        // This line starts without a newline, so it is appended directly after the window section.
        report += "  Image Allocation:";
        if (getImageInfo() != null) {
            report += "\n    " + TextureFactory.describeStore();
        } else {
            report += "\n    N/A";
        }

        // check out on GUI's
        for (int i = 0; i < guis.size; i++) {
            PageSet gui = getGui(i);
            report += "\n  Atlas \"" + gui.name + "\": " + gui.pages.size + " page(s)";

            // check out pages within GUI
            for (int p = 0; p < gui.pages.size; p++) {
                PageBase page = gui.getPage(p);
                report += "\n    Page " + (p+1) + " (" + page.width + "x" + page.height + ", " + page.filter + "): " + page.getCount() + " image(s), ";

                // OK, let's get usage
                int area = 0;
                for (int n = 0; n < page.getCount(); n++) {
                    Dimensions image = page.getRegion(n);
                    int w = image.getWidth();
                    int h = image.getHeight();

                    // adjust images as needed
                    if (page.filter != Resources.Rendition.PIXELY && w < page.width) w++;
                    if (page.filter != Resources.Rendition.PIXELY && h < page.height) h++;

                    // Area is summed as int; very large pages with many images can overflow before
                    // the percentage is taken.
                    area += w * h;
                }

                // calculate results
                int usage = (area * 100) / (page.width * page.height);
                report += usage + "% usage";
            }
        }

        // AUX volume
        report += "\nAudible Configuration:";
        // Volume is a 0..1 fraction shown as a rounded percentage, e.g. 0.755 gives 76%.
        report += "\n  AUX Volume: " + SuffixFormatter.PERCENT.formatWhole(MathUtil.round(volumeManager.volume * 100.0F));
        return report;
    }

    @Override
    public final int getGuiCount() {
        return guis.size;
    }

    @Override
    public final ReviewRegistry getStore() {
        return store_;
    }

    @Override
    public final ReviewRegistry[] getStores() {
        return stores;
    }

    @Override
    public final ReviewRegistry[] getExtraStores() {
        return extraStores;
    }

    @Override
    public final Identifiable[] getPlugins() {
        // A new array is built each call, so callers may change it without affecting the list.
        return plugins.toArray(Identifiable.class);
    }

    @Override
    public final Identifiable getCurrentPlugin() {
        return currentPlugin;
    }

    @Override
    public void setCurrentPlugin(Identifiable plugin) {
        this.currentPlugin = plugin;
    }

    @Override
    public final ChargeCashier[] getCashiers() {
        return cashiers.toArray(ChargeCashier.class);
    }

    /** Returns the first component registered for the given type (if any). */
    public final InputDevice findComponent(InputDevice.InputType type) {
        synchronized (componentLock) {
            // Returns null both for an unknown type and for an empty bucket.
            ObjectList<InputDevice> types = componentsByType.get(type);
            if (types == null) {
                return null;
            }
            return (types.size > 0 ? types.get(0) : null);
        }
    }

    /** Gets or creates the default GUI. Use the returned instance to load/release resources such as images and sounds. */
    @Override
    public final PageSet getDefaultGui() {
        // check if requested
        if (defaultGui == null) {
            defaultGui = createGui("GUI (default)", true);
        }

        return defaultGui;
    }

    /** Returns the default GUI without creating it. */
    @Override
    public final PageSet getDefaultGuiIfCreated() {
        return defaultGui;
    }

    /** Creates a GUI. Use the returned instance to load/release resources such as images and sounds.
     * The entry should be released/removed once it is no longer used. */
    @Override
    public final PageSet getOrCreateGui(String guiName) {
        return createGui(guiName, true);
    }

    /**
     * Returns the GUI at the given index. This index is not stable due to other GUI loads or releases.
     *
     * @param index the index of the GUI to get
     * @return the GUI at the given index of the GUI's currently managed
     */
    @Override
    public final PageSet getGui(int index) {
        // The index follows the current list order and shifts when GUIs are added or removed.
        return guis.get(index);
    }

    /** Get the underlying media (audio component) interface. */
    public final Sound findFirstAudio() {
        // Only the default audio type bucket is searched; other types are ignored.
        Sound.SoundType type = Sound.DEFAULT;
        synchronized (audioLock) {
            // find default audio bucket
            ObjectList<Sound> audio = audioByType.get(type);
            if (audio == null) {
                return null;
            }

            // find the first audio plugin in the default audio bucket
            return (audio.size > 0 ? audio.get(0) : null);
        }
    }

    public final void registerComponent(InputDevice component) {
        synchronized (componentLock) {
            // caching by type
            ObjectList<InputDevice> components = componentsByType.get(component.getType());
            if (components == null) {
                // create bucket
                components = new ObjectList<>(8, 0);
                componentsByType.put(component.getType(), components);
            }
            // add to bucket
            components.add(component);
        }
    }

    /** Removes a listener of store/service updates. */
    @Override
    public final void removeStorageListener(StorageListener listener) {
        // Listener add and remove synchronize on the list itself, not on componentLock or
        // audioLock.
        synchronized(storeObservers) {
            storeObservers.remove(listener);
        }
    }

    /** Add a listener to be notified of store/service updates. */
    @Override
    public final void addPurchaseListener(ClientHelpers listener) {
        synchronized(storeObservers) {
            storeObservers.add(listener);
        }
    }

    /** Checks if the daemon service is enabled. */
    @Override
    public final boolean isDaemonEnabled() {
        // check if we can do anything
        if (hasDaemon()) {
            DaemonScheduler daemon = this.daemon;
            // initDaemon() runs again here even though hasDaemon() already ran it, and the daemon
            // is reported enabled only when the package manager returns exactly
            // COMPONENT_ENABLED_STATE_ENABLED; the default state counts as disabled.
            if (daemon.initDaemon()) {
                Context context = daemon.context;
                Class<?> daemonClass = daemon.daemonClass;
                try {
                    ComponentName name = new ComponentName(context, daemonClass);
                    int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(name);
                    if (componentEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        return true;
                    }
                } catch (Throwable e) {
                    LogcatLogger.INSTANCE.errorCause("Alarm object error encountered.", e);
                }
            }
        }
        return false;
    }

    /** Stop the daemon service. Success or failure is reported in the callback. */
    @Override
    public final void stopDaemon(VoidCallback callback) {
        // check if we can do anything
        if (hasDaemon()) {
            DaemonScheduler daemon = this.daemon;
            try {
                ExecAndroidLibGDXDaemonViaAlarm.cancelAlarm(daemon.context, daemon.daemonClass);
                callback.onSuccess();
            } catch (Exception e) {
                callback.onFailure(new SimpleException(e, "Error stopping daemon."));
            }
        }
    }

    /** Start the daemon service. Success or failure is reported in the callback. */
    @Override
    public final void startDaemon(VoidCallback callback) {
        // check if we can do anything
        if (hasDaemon()) {
            DaemonScheduler daemon = this.daemon;
            try {
                ExecAndroidLibGDXDaemonViaAlarm.startAlarm(daemon.context, daemon.daemonClass, daemon.interval);
                callback.onSuccess();
            } catch (Exception e) {
                callback.onFailure(new SimpleException(e, "Error starting daemon."));
            }
        }
    }

    /** Removes a listener of frame updates. */
    @Override
    public final void removeUpdateListener(UpdateListener listener) {
        // Frame listener add and remove are not synchronized, unlike the storage listeners.
        updateListeners.remove(listener);
    }

    /** Add a task to be notified of frame updates (with priority STD). */
    @Override
    public final void addTask(Worker task) {
        scheduleTask(task, Worker.Priority.STD);
    }

    /** Add a listener to be notified of frame updates. */
    @Override
    public final void addFrameListener(UpdateListener listener) {
        updateListeners.add(listener);
    }

    @Override
    public final DeviceIdentity getDevice() {
        // lazy creation
        if (systemInfo == null) {
            SystemInfo info = getSystemInfo();
            String identicator = info.getIdenticator();
            FileProductInfo productInfo = (FileProductInfo) info;
            String environmentName = info.getEnvironmentName();
            String environmentCode = info.getEnvironmentCode();
            String environmentArch = info.getEnvironmentArch();
            String environmentEmul = info.getEnvironmentEmul();
            String distributorName = info.getDistributorName();
            String distributorCode = info.getDistributorCode();
            String manufactureName = info.getManufactureName();
            String manufactureMake = info.getManufactureMake();
            DeviceIdentity identity = new DeviceIdentity();
            // the identicator is limited to 64 characters
            if (identicator != null && identicator.length() > 64) {
                identity.identifier = identicator.substring(0, 64);
            } else {
                identity.identifier = identicator;
            }
            identity.platform = productInfo.platform;
            identity.cpuName = environmentName;
            identity.arch = environmentArch;
            identity.osVersion = environmentCode;
            identity.vm = environmentEmul;
            identity.distributor = distributorName;
            identity.distributorVersion = distributorCode;
            identity.manufacturer = manufactureName;
            identity.manufacturerModel = manufactureMake;
            systemInfo = identity;
        }
        return systemInfo;
    }

    /** Applies the thread instance state to the audio and clears the thread's registry instance. */
    @Override
    public final void refreshDaemonState() {
        // Audio is enabled exactly when this thread had a registry instance, and that instance is
        // then cleared, so a second call disables audio.
        setAudioEnabled(AppRegistry.hasThreadInstance());

        if (AppRegistry.hasThreadInstance()) {
            AppRegistry.setInstance(null, false);
        }
    }

    /** Checks if an app daemon is supported on this platform/backend. */
    @Override
    public final boolean hasDaemon() {
        // lazy creation
        if (daemon == null) {
            daemon = createDaemon();
        }

        // check result (i.e. if supported)
        if (daemon != null) {
            // A created daemon still counts as unsupported when initDaemon() fails, so callers
            // must go through this check rather than test daemon for null.
            return daemon.initDaemon();
        } else {
            return false;
        }
    }

    /** Creates a GUI and keeps it in the managed list. */
    @Override
    public final PageSet createGui(String guiName, boolean async) {
        PageSet gui = newGui(guiName, async);

        // add to pool to prevent GC
        guis.add(gui);

        return gui;
    }

    public DaemonScheduler daemon;

    /** Returns the display that is currently on screen (if any). */
    public final Keyboard findActiveDisplay() {
        synchronized(componentLock) {
            ObjectList<InputDevice> displays = componentsByType.get(Keyboard.TYPE);
            if (displays == null) return null;

            // grab current active display instance
            for (int i = 0; i < displays.size; i++) {
                Keyboard d = (Keyboard) displays.get(i);
                if (d.isOnscreen()) {
                    return d;
                }
            }

            // none found
            return null;
        }
    }

    /** Gets the path for information private and relative to the user. */
    @Override
    public final VfsNode getUserPath(String path, boolean special) {
        ensureModeSet();

        String mode = appConfig.appMode;
        // A special path without a mode is logged as an internal error and then falls back to the
        // plain "user/" folder instead of failing.
        if (special && mode == null) {
            Log2.errorCause("Internal Error.", new SimpleException("\"special\" cannot be true if no mode is set (a.k.a. mode is null) for \"" + path + "\"."));
        }
        // With a mode set, special paths go under "user_<mode>/", e.g. mode "demo" gives
        // "user_demo/<path>".
        if (special && mode != null) {
            return getNode(VfsNode.NodeType.ASSET, "user_" + mode + "/" + path);
        } else {
            return getNode(VfsNode.NodeType.ASSET, "user/" + path);
        }
    }

    /** Gets a temporary path, unique to this instance, with the given suffix. */
    @Override
    public final VfsNode createTempPath(String subpath) {
        // A null suffix makes the node a folder ("/"), an empty suffix is kept as is, and any
        // other suffix gets a leading dot unless it has one, so "tmp" becomes ".tmp" while ".tmp"
        // is unchanged.
        if (subpath == null) {
            // no suffix: the temp node is a folder
            subpath = String.valueOf('/');
        } else if (subpath.length() == 0) {
            subpath = "";
        } else if (subpath.charAt(0) != '.') {
            // add dot
            subpath = ".".concat(subpath);
        }

        // 24-bit node id derived from this instance, kept clear of the reserved ids
        int nodeId = hashCode() & 0xffffff;
        Id24 id = Id24.zero;
        int lowValue = id.value;
        if (nodeId == lowValue) {
            nodeId++;
        } else if (nodeId == Id24.max.value) {
            nodeId--;
        }
        // When nodeId still equals the low reserved value, id stays Id24.zero; otherwise
        // the reserved high constant is reused if it matches, and only a plain value gets a new
        // Id24.
        if (nodeId != lowValue) {
            id = Id24.max;
            if (nodeId != id.value) {
                id = new Id24(nodeId);
            }
        }
        // The name depends on the time-based UUID and this instance's id, so two instances calling
        // at once are kept apart by the id and calls from one instance by the time part.
        String tempName = "" + TimeUuid.generate(TimeUuid.defaultNodeType, id);

        return getNode(VfsNode.NodeType.STORE_TEMP, tempName + subpath);
    }

    @Override
    public final Identifiable findPluginById(String id) {
        if (id != null) {
            for (int i = 0; i < plugins.size; i++) {
                Identifiable plugin = plugins.get(i);
                if (id.equals(plugin.id())) {
                    return plugin;
                }
            }
        }
        return null;
    }

    @Override
    public final void execute(String command) {
        doExecute(command);
    }

    @Override
    public final VfsNode getCorePath() {
        return getNode(VfsNode.NodeType.ASSET, "core/");
    }

    @Override
    public final VfsNode getHomePath(String path) {
        return getNode(VfsNode.NodeType.STORE_HOME, path);
    }

    @Override
    public final VfsNode getConfigPath(String path) {
        return getNode(VfsNode.NodeType.STORE_CONF, path);
    }

    @Override
    public final VfsNode getUntypedNode(String path) {
        return getNode(null, path);
    }

    @Override
    public final VolumeManager getVolumeManager() {
        return volumeManager;
    }

    /** Milliseconds since the application started, on the same clock as startTimeMillis. */
    @Override
    public final long getElapsedTime() {
        return System.nanoTime() / 1000000L - startTimeMillis;
    }

    /** Heap bytes free right now. */
    @Override
    public final long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    /** Heap bytes the runtime holds right now. */
    @Override
    public final long getTotalBytes() {
        return Runtime.getRuntime().totalMemory();
    }

    @Override
    public final String getName() {
        return appConfig.appName;
    }

    @Override
    public final String getVersion() {
        return String.valueOf(appConfig.build);
    }

    /** True in a development build. */
    @Override
    public final boolean isEnabled() {
        return appConfig.devel;
    }

    /** The further stores handed over by the launcher. */
    @Override
    public final ReviewRegistry[] getLayers() {
        return stores;
    }

    /** Every store: the sign-in store first, when there is one, then the further ones. */
    @Override
    public final ReviewRegistry[] getRegistries() {
        return extraStores;
    }

    /** The store the player signs in and buys through; null when the platform has none. */
    @Override
    public final TimestampedReviewRegistry getRootLayer() {
        return (TimestampedReviewRegistry) store_;
    }

    @Override
    public final void register(final Identifiable plugin) {
        plugins.add(plugin);
    }

    /* Runtime methods of the implementing (e.g. LibGDX) game. */

    /** Disposes the resources of the GUI. */
    public abstract void disposeGui(PageSet gui);

    public abstract void doExecute(String command);

    /** Checks if system/product-info is setup. */
    public abstract void ensureModeSet();

    public abstract String getBackendName();

    public abstract String getBuildReport();

    public abstract String getImageInfo();

    public abstract String getGraphicsDriver();

    public abstract String getPlayerOutput();

    public abstract PageSet newGui(String guiName, boolean async);

    public abstract DaemonScheduler createDaemon();

    /** Enable/disable AUX. */
    public abstract void setAudioEnabled(boolean enable);

    /** The system and product information of the running installation. */
    public abstract SystemInfo getSystemInfo();

    /** Runs the worker on the worker threads at the given priority. */
    public abstract void scheduleTask(Worker task, Worker.Priority priority);

    public abstract boolean isAccessible(VfsNode.NodeType node);

    public abstract boolean isWritable(VfsNode.NodeType node);

    /** Free bytes of the storage behind the node type. */
    public abstract long getFreeSpace(VfsNode.NodeType node);

    /** Total bytes of the storage behind the node type. */
    public abstract long getTotalSpace(VfsNode.NodeType node);
}
