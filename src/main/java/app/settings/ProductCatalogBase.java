/*
 * Keeps an array of CatalogEntry records and ties them to the global dispatcher in
 * Dispatcher.Holder.current. selectEntry asks the subclass's findProduct for a Layer and installs
 * a new dispatcher on it, or the shared Dispatcher.INSTANCE when there is none. removeEntry
 * reports matching entries to the game service and restores Dispatcher.INSTANCE when the given id
 * owns the current layer. Lookups scan entries linearly and compare ids with equals.
 */
package app.settings;

import app.account.ArrayUtil;
import achievements.Award;
import app.contact3.PackUri;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.ids.Index;
import app.overlay.Dispatcher;
import app.overlay.Layer;
import app.store2.ObjectList;

public abstract class ProductCatalogBase implements ProductCatalog
{
    public CatalogEntry [] entries;
    public Award.AwardKey listener;
   
    
    /**
     * entries itself is left unchanged. Each index whose id equals Dispatcher.Holder.onChange goes
     * to markTutorialDone, so several matches mark several indices; the service must be a
     * ManagerSetImpl or the cast throws.
     */
    @Override public final void removeEntry (Layer.Kind productId)
    {
        boolean isCurrentLayer = false;
        
        for (int i = 0; i < entries.length; ++i)
        {
            Layer.Kind ref = getEntryId(i);
            Dispatcher.Holder.current.getClass ();
            
            if (ArrayUtil.equal (Dispatcher.Holder.onChange, ref))
            {
                ManagerSetImpl modules = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
                modules.firstPart.markTutorialDone (i);
                
                findEntry(ref);
            }
        }
        
        // The award key is recorded only while fourthPart has something pending.
        if (listener != null)
        {
            ManagerSetImpl modules = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
            
            if (modules.fourthPart.hasPending())
            {
                modules.fourthPart.recordOnce (listener);
            }
        }
        
        Dispatcher dispatcher = Dispatcher.Holder.current;
        Layer currentLayer = dispatcher.layer;
        // With no current layer, the dispatcher is left as it is.
        if (currentLayer != null ? currentLayer.kind.equals (productId) : false) isCurrentLayer = true;
    
        if (isCurrentLayer)
        {
            Dispatcher.Holder.current = Dispatcher.INSTANCE;
        }
    }
    
    @Override public final String getItemName (Layer.Kind productId)
    {
        CatalogEntry entry = findEntry(productId);
        return entry != null ? entry.name : null;
    }

    public final CatalogEntry findEntry (Layer.Kind productId)
    {
        for (int i = 0; i < entries.length; ++i)
        {
            // First match wins; an unknown id gives null, which getItemName turns into a null
            // name.
            if (entries[i].itemId.equals(productId)) return entries[i];
        }
        
        return null;
    }

    public abstract Layer findProduct (Layer.Kind productId);

    
    @Override public final void dispose()
    {
    }
    
    @Override public final void selectEntry (Layer.Kind productId)
    {
        Layer mod = findProduct (productId);
        Dispatcher tx;

        if (mod == null)
        {
            tx = Dispatcher.INSTANCE;
        }
        else
        {
            tx = new Dispatcher ();
            tx.layer = mod;
            tx.index = 0;
            // The dispatcher is filled in and notified for index 0 before Holder.current points to
            // it.
            tx.callbacks = new ObjectList<> (mod.frames.size, 0);
            tx.pending = new ObjectList<> (8, 0);
            tx.notifyLayer (tx.index);
        }
        
        Dispatcher.Holder.current = tx;
    }
    
    @Override public final int getEntryCount()
    {
        return entries.length;
    }
    
    @Override public final Layer.Kind getEntryId(int index)
    {
        // Throws ArrayIndexOutOfBoundsException outside 0 to getEntryCount() - 1.
        return entries[index].itemId;
    }
    
    public static final class CatalogEntry
    {
        public final Layer.Kind itemId; 
        public final String name; 
        public final PackUri priceInfo; 
        public final Index startTime;
        public final Index endTime;
        
        
        public CatalogEntry(Layer.Kind productId, String name, PackUri priceInfo, Index startTime, Index endTime)
        {
            this.itemId = productId;
            this.name = name;
            this.priceInfo = priceInfo;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }  
}
