/*
 * Declares, with no implementation here, a component that tracks BundleBinding entries addressed
 * by PackUri or by index, answers boolean checks such as isOwned and canPurchase, builds Download
 * requests for a Contact, and exposes analytics, price, store and account objects. Entries can be
 * looked up, created or cleared, and listeners are BundleBinding objects as well.
 */
package app.settings;

import app.bundle2.BundleBinding;
import app.contact3.ByteRange;
import app.contact3.Contact;
import app.contact3.Download;
import app.contact3.DownloadManager;
import app.contact3.PackUri;
import app.ids.IdCache;
import app.page.MapData;
import com.android.billingclient.api.TextConverter;
import app.standings.PlayLocator;
import app.time.Session;
import app.version.SimpleVersion;

/**
 * Being a Releasable, every implementation must also provide dispose().
 */
public interface Checkout extends Releasable
{
    public boolean isOwned (PackUri product);
    public Session getAnalytics();
    public BundleBinding getEntryAt(int entryId);
    public int getOwnedCount();
    
    public void registerListener (BundleBinding entryListener);
    public void removeListener (BundleBinding entryListener);
    
    public IdCache.ArrayStore<PackUri.PackUriWithHash> getObservers();
    public DownloadManager.PersistentDownloadManager getPriceModel();
    public ByteRange getStoreConfig();

    public BundleBinding findEntryByProduct (PackUri product);
    public BundleBinding findOrCreateEntry (PackUri product);
    public boolean canPurchase (PackUri product, SimpleVersion codePathVersion, PlayLocator game);
    public BundleBinding createEntry (final PackUri product, PlayLocator game);

    public void clearEntries();
    
    public Download createChargeRequest (Contact dataSet, PlayLocator game);
    public Download createRequest (Contact dataSet);
    public MapData.MapSnapshot openPurchaseFlow (Contact product);
    public int getCoinBalance ();
    public TextConverter getAccountState();
    
    public void refresh ();
}
