/*
 * Holds the store catalog, built at class load, and assembles the remote server configuration on
 * demand. The static block registers one entry each for Steam, Epic Games, Discord and Google,
 * with only Steam given a ReviewEntry. buildRemoteConfig feeds a remote discovery source from two
 * remotes.conf files, one under the data path and one bundled. It pairs that source with a file
 * source reading discovery.conf from the "rota" store. Both are wrapped in a DiscoveryCache and
 * handed to RemoteConfig together with a fixed key string.
 */
package app.game2;

import com.android.billingclient.api.StoreCatalog;

import app.env.PlatformStore;
import app.http.HttpConnection;
import app.discovery.CombinedDiscoverySource;
import app.discovery.DiscoveryCache;
import app.discovery.FileDiscoverySource;
import app.discovery.RemoteDiscoverySource;
import app.files.FileHandleBase;
import app.remote.RemoteConfig;
import app.review.ReviewEntry;
import app.runtime.AppRegistry;
import app.settings.DefaultShop;
import app.store.CoreStores;
import app.vfs.VfsNode;

/**
 * Конфигурация магазинов (статические данные, загружаемые при инициализации класса).
 */
public final class StoreConfig {

    /**
     * Set once at the end of the static block, after all four stores are added.
     */
    public static final StoreCatalog catalog;
    static {
        // add takes the store, its identifier (a number or a configuration text) and an optional
        // ReviewEntry, which is null for all stores but Steam.
        StoreCatalog c = new StoreCatalog();
        // Steam
        c.add(PlatformStore.STEAM, 338810, new ReviewEntry(DefaultShop.unlockBonus, 2006900));
        // Epic Games
        c.add(
            PlatformStore.EPIC_GAMES,
            "productId: YOUR_EPIC_PRODUCT_ID\n" +
            "clientId: YOUR_EPIC_CLIENT_ID\n" +
            "clientSecret: YOUR_EPIC_CLIENT_SECRET\n" +
            "dev: {\n" +
            "  sandboxId: YOUR_DEV_SANDBOX_ID\n" +
            "  deploymentId: YOUR_DEV_DEPLOYMENT_ID\n" +
            "}\n" +
            "stage: {\n" +
            "  sandboxId: YOUR_STAGE_SANDBOX_ID\n" +
            "  deploymentId: YOUR_STAGE_DEPLOYMENT_ID\n" +
            "}\n" +
            "live: {\n" +
            "  sandboxId: YOUR_LIVE_SANDBOX_ID\n" +
            "  deploymentId: YOUR_LIVE_DEPLOYMENT_ID\n" +
            "}",
            null
        );
        // Discord
        c.add(PlatformStore.DISCORD, 560026395883995139L, null);
        // Google
        c.add(
            PlatformStore.GOOGLE,
            "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com",
            null
        );
        catalog = c;
    }

    /**
     * Builds fresh sources and reads the configuration files anew on every call; nothing is kept
     * between calls.
     */
    public static RemoteConfig buildRemoteConfig() {
        // Загружаем встроенный список серверов
        VfsNode builtinRemotes =
            AppRegistry.DocumentAccess.loadDocumentLive("net/remotes.conf");

        // remotes.conf в домашнем каталоге
        HttpConnection localRemotes = AppRegistry.LabelAccess.getTagInfo(
            AppRegistry.SystemAccess.getEnvironment().getDataPath() + "/net/remotes.conf"
        );
        // The remotes.conf under the data path is passed ahead of the bundled list.
        RemoteDiscoverySource remoteDiscovery = new RemoteDiscoverySource(localRemotes, builtinRemotes);

        // Файловый источник: читает discovery.conf из хранилища "rota"
        VfsNode discoveryFile = ((FileHandleBase) CoreStores
            .storeFor("rota"))
            .resolveChild("discovery.conf");
        // Reads discovery.conf from the "rota" store. The cast requires that store to be a
        // FileHandleBase, otherwise a ClassCastException is thrown.
        FileDiscoverySource fileDiscovery = new FileDiscoverySource(discoveryFile);

        // The remote source is listed before the file source in the combined source, and the cache
        // wraps both.
        DiscoveryCache combined = new DiscoveryCache(
            new CombinedDiscoverySource(remoteDiscovery, fileDiscovery)
        );
        combined.discovery = null;

        // The key string goes to RemoteConfig unchanged, alongside the cache.
        return new RemoteConfig(
            combined,
            "rsa2048p_AgB3cr0qpgfJDlBt2gygByjTs/2wFkAvyf/HWJmxR+DqXU/LAHDr/gUTlIc5qp/47p6cZKPx1/5SfSDiXp6ySnDF/f5Jrs8e94pgU1sZ53jnL36jhZq4HTxnSnvs6mxk06fwWGrqDP2QxxtOZEnAkRe7W4Dt8dWUNsGzkbFWwQdGksAzxA5iipb7iUWO8kLQPgGW7UIbuKvtDzY9rIJKezP5a7AOuBUTePIdvxiKVimVfeNnb7/8WCMetXYmJ9lTk3FjQhiMF/2023/7ze9BbMbHtURp6uJTKF5JvbGK82QfRuNH9FODJ9KwlW7h0UgLnoIwwbxTsRDe4hw4Be8KIYbhmbGAJiCc0Usgb0u/75+hzfUld31JaZVB0lWX7WVQtd034NjPOSCHf8F/D1c7yJX+5SSRh1tARVMm8OvqCOMwTOsMSJ7mX2TbsWWnvP5FzJC38v24r8Z7JkaKHusPadThawlNhsYEi/azBovhAwlP9lexXcWVmPC6fw5LojTRg3ziJ611QK7BiXKizTEybqk24Tis8tOTOimEVzUj8qO2gIbjsaU6gYFboVLJydt7nq3ABoyXZXqA38dHsJ45MkYKOTLXElvpvoF2ElLjFiGPJaxCUWCBhlvpCPhli5iA3RurgQcqjG4DpnOnsDjgmz1v0ji4laD0W4b1hRCPnqO2IwDEXh63RoyB2sRn7HLYddeDyRxSgzOVh7pg/O0zPNORQhgXApr8bVMJ4/BStUD+Jy6bOoj9MD5DnW8mK/O6DxisV2ZlBZLZ5Pz/AhdEQbtdgNF9bSEsYj1wKnmGh2H9gr15YxzDXBBM9ECWHSpr3C77MdCXWGdJUmLvBObaOMWOBw=="
        );
    }
}
