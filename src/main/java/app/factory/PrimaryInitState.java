/*
 * Runs when primary initialization finishes; a failure is logged and rethrown, stopping startup.
 * On success it connects the network with the cached discovery and logs that discovery when
 * diagnostics are on. It then pushes the per-platform values and review entries from the
 * StoreCatalog held by the LocalizedText into the root layer, and the values alone into each
 * registry from getRegistries. Next it starts secondary init and loads five host objects through a
 * RootLoader. In the done callback it stores those objects on the game service, applies settings
 * and the device platform, and navigates to a state built from the queue item.
 */
package app.factory;

import com.android.billingclient.api.StoreCatalog;

import app.store2.KeyedCache;
import app.store2.LocalizedText;
import app.account2.StoreProduct;

/**
 * The host, the catalog text and the queue item are set once in the constructor and read later,
 * partly inside the done callback.
 */
public final class PrimaryInitState extends app.render4.VoidCallback.MainThreadVoidCallback {
  public final SceneHost host;
  public final LocalizedText text;
  public final app.runtime.TaskQueue.QueueItem queueItem;

  @Override
  public final void dispatchFailure(Exception error) {
    app.log2.Log2.errorCause("Error initializing discovery. Cannot continue.", error);
    // Rethrowing as an unchecked exception lets the error leave a callback that declares no
    // checked exceptions, so startup cannot quietly carry on.
    throw new app.error.UncheckedException(error, "Error initializing discovery. Cannot continue.");
  }

  @Override
  public final void dispatchSuccess() {
    app.log2.Log2.debug("SUI: Primary Initialized!");
    app.runtime.AppRegistry.getInstance().onPrimaryInitialized();
    // log the network discovery state when diagnostics are enabled
    {
      app.daemon.ManagerSetImpl daemonService = (app.daemon.ManagerSetImpl) SceneHost.SceneGlobals.gameService;
      app.discovery.DiscoveryCache loader = daemonService.network.loader;
      // Connect is called with whatever getDiscovery returns; the null check below only decides
      // what gets logged.
      daemonService.network.connect(loader.getDiscovery());
      if (app.runtime.AppRegistry.SystemAccess.isEnabled()) {
        app.discovery.Ledger ledger = loader.getDiscovery();

        if (ledger != null)
          app.log2.Log2.info(
            "Network Discovery:\n----------------------------------------------------------------------------------------------------\n" +
            ledger.format() + "\n----------------------------------------------------------------------------------------------------"
          );
        else
          app.log2.Log2.error("Network Discovery was 'null'!");
      }
    }
    // apply the per-platform values and entries to the root registry
    {
      app.review.TimestampedReviewRegistry outputText = app.runtime.AppRegistry.ResourceAccess.getRootLayer();
            
      // With no root layer, the whole step is skipped, so neither its values nor its entry cache
      // are touched.
      if (outputText != null) {
        // The text's value is cast to StoreCatalog without a check, both here and in the registry
        // loop below.
        Object textFlags = text.value;
        // Field values of the text flags holds the per-platform values and field entries the per-platform
        // review entries; both are looked up by the root layer's own platform.
        KeyedCache<Object, Object> valueTable = (KeyedCache<Object, Object>) ((StoreCatalog) textFlags).values;
        // The root layer must also be an ActivityCashier, because its platform is the key for both
        // catalog tables.
        app.env.PlatformStore platform = ((app.platform2.ActivityCashier) outputText).platform;
        Object values = valueTable.get(platform);
        app.review.ReviewEntry[] entries =
          (app.review.ReviewEntry[]) ((KeyedCache<Object, Object>) ((StoreCatalog) textFlags).entries).get(platform);

        outputText.save(values);
        KeyedCache<StoreProduct.ProductRef, app.review.ReviewEntry> cache = outputText.entriesByKey;
        // The cache is cleared before it is refilled, so no earlier entries survive. When the
        // catalog has no entry array for this platform, the cache stays empty.
        cache.clear();
        if (entries != null) {
          for (int i = 0; i < entries.length; i++) {
            app.review.ReviewEntry entry = entries[i];
            // Each entry is stored under its own key, so later lookups go by product reference
            // rather than by array position.
            cache.put(entry.key, entry);
          }
        }
      }
    }
    // apply the per-platform values to every registry
    {
      // These registries receive only the per-platform values, not the review entries, and each
      // one's platform comes from its own ActivityCashier cast.
      app.review.ReviewRegistry[] registryOutput = app.runtime.AppRegistry.getInstance().getRegistries();
      for (int i = 0, i_max = registryOutput.length; i < i_max; i++) {
        app.review.ReviewRegistry registry = registryOutput[i];
        app.env.PlatformStore platform = ((app.platform2.ActivityCashier) registry).platform;
        registry.save(((KeyedCache<Object, Object>) ((StoreCatalog) text.value).values).get(platform));
      }
    }
    // Each load below gets a fresh callback from this root, so the root can track the five loads
    // separately before its done callback runs.
    app.loader.Loader.RootLoader root =
      app.loader.Loader.RootLoader.createRoot();
    {
      // Secondary init begins only after the primary-stage registry values above are saved.
      app.runtime.AppRegistry.getInstance().beginSecondaryInit();
    }
    app.loader.Loader.ValueHolder<app.image.AbstractBitmap> fontHolder =
      new app.loader.Loader.ValueHolder<app.image.AbstractBitmap>();
    app.loader.Loader.ValueHolder<app.image.AbstractBitmap> shapeHolder =
      new app.loader.Loader.ValueHolder<app.image.AbstractBitmap>();
    app.loader.Loader.ValueHolder<app.image.AbstractBitmap> elementHolder =
      new app.loader.Loader.ValueHolder<app.image.AbstractBitmap>();
    app.loader.Loader.ValueHolder<app.image.AbstractBitmap> coloredUrlHolder =
      new app.loader.Loader.ValueHolder<app.image.AbstractBitmap>();
    app.loader.CountingCallback resultCallback =
      root.createResultCallback();
    // Each host create method starts a load that reports to the callback it is given and returns a
    // holder. The holder's value is read only in the done callback, once loading has reported
    // back.
    final app.loader.Loader.ValueHolder<app.game2.GameSettings> settingsHolder =
      host.createPopupView(
        resultCallback
      );
    resultCallback =
      root.createResultCallback();
    final app.loader.Loader.ValueHolder<app.settings.ProductCatalog> buyStoreHolder =
      host.createFooterView(
        resultCallback
      );
    resultCallback =
      root.createResultCallback();
    final app.loader.Loader.ValueHolder<app.settings.Checkout> editorPanelHolder =
      host.createSideView(
        resultCallback
      );
    resultCallback =
      root.createResultCallback();
    final app.loader.Loader.ValueHolder<app.settings.MapState> actionPanelHolder =
      host.createOverlayView(
        resultCallback
      );
    resultCallback =
      root.createResultCallback();
    final app.loader.Loader.ValueHolder<app.settings.Storefront> statusPanelHolder =
      host.createHeaderView(
        resultCallback
      );
    app.log2.Log2.debug("SUI: Secondary Initializing...");
    // Every holder is dereferenced in this callback, so it relies on the root firing it only after
    // all five loads have finished.
    root.attachCallDone(
      new app.render4.VoidCallback.MainThreadVoidCallback() {
        @Override
        public final void dispatchSuccess() {
          app.log2.Log2.debug("SUI: Secondary Initialized!");
          app.daemon.ManagerSetImpl services =
            (app.daemon.ManagerSetImpl) SceneHost.SceneGlobals.gameService;
          // The loaded objects are stored on the service first. Settings, then the device
          // platform, are applied next, and navigation runs last.
          services.firstPart = settingsHolder.value;
          services.registry = buyStoreHolder.value;
          services.checkout = editorPanelHolder.value;
          services.fourthPart = actionPanelHolder.value;
          services.store = statusPanelHolder.value;
          // If the settings load left its holder empty, this call throws a NullPointerException
          // inside the done callback.
          settingsHolder.value.apply();
          session.Workbench device =
            app.runtime.AppRegistry.defaultInstance;
          {
            app.env.DeviceIdentity environment =
              device.getDevice();
            // The device's platform key picks the platform-specific setup that the registry
            // applies.
            String platform = environment.platform.key;
            
            app.runtime.AppRegistry.getInstance().applyPlatform(platform);
          }
          // disabled: never runs
          if (false) {
            if (
              fontHolder.value != null &&
              shapeHolder.value != null &&
              elementHolder.value != null &&
              coloredUrlHolder.value != null
            ) {
              app.image.AbstractBitmap font = fontHolder.value;
              app.image.AbstractBitmap shape = shapeHolder.value;
              app.image.AbstractBitmap element = elementHolder.value;
              app.image.AbstractBitmap coloredUrl = coloredUrlHolder.value;
              
              app.runtime.AppRegistry.getInstance().registerResolvers();
            }
          }
          app.log2.Log2.debug("SUI: Continuing to Next State...");
          // start the next state ...
          app.battle.LoaderState transaction =
            host.createNavigation(
              queueItem
            );
          host.navigate(transaction);
        }
        @Override
        public final void dispatchFailure(Exception failure) {
          app.log2.Log2.errorCause("Error loading initial assets. Cannot continue.", failure);
          // As with the primary failure, an asset load error is rethrown unchecked and startup
          // stops here.
          throw new app.error.UncheckedException(failure, "Error loading initial assets. Cannot continue.");
        }
      }
    );
  }
  
  public PrimaryInitState(
    SceneHost sceneHost,
    LocalizedText data,
    app.runtime.TaskQueue.QueueItem item
  ) {
    super();
    this.host = sceneHost;
    this.text = data;
    this.queueItem = item;
  }
}
