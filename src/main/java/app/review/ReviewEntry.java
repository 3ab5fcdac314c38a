/*
 * Pairs a store product reference with an Integer value. The one-shot preload waits until the root
 * layer exists and the game services report ready, then reads the product references from the
 * store inventory.
 */
package app.review;

import app.account2.StoreProduct;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.runtime.AppRegistry;

public final class ReviewEntry {
    public static boolean loaded;

    public ReviewEntry(StoreProduct.ProductRef key, Integer value) {
        this.key = key;
        this.value = value;
    }

    public final StoreProduct.ProductRef key;

    /**
     * Typed as Object but filled only from the constructor's Integer argument.
     */
    public final Object value;

    /**
     * Runs once, as soon as the root layer exists and the services are ready.
     */
    public static void preload() {
        // Safe to call repeatedly: it does nothing until every readiness check passes, and loaded
        // is set before the inventory is read, so later calls return at once.
        if (!loaded) {
            if (AppRegistry.defaultInstance.getRootLayer() != null) {
                ManagerSetImpl ms = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
                if (ms != null && ms.network != null && ms.network.userManager.isFullyReady() && ms.firstPart.isLoaded()) {
                    loaded = true;

                    StoreProduct.ProductRef[] refs = ms.store.getInventory().getRefs();

                    for(int i = 0; i < refs.length; i++) {
                        StoreProduct.ProductRef ref = refs[i];
                    }
                }

            }

        }
    }
}
