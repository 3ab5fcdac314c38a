/*
 * Answers which purchases still stand between the user and a piece of content, and starts the coin
 * total lookup. The queries all read the same InventoryContext and return null when nothing is
 * missing, or an Inventory.Requirement listing the refs still to buy; every query except the
 * special path of queryUnlockFor returns null in the full edition. startPurchase begins the chain
 * through CashierCallback and BalanceCallback, which reads getCurrency. dispose detaches and
 * clears the context and nulls inventory.
 */
package app.settings;

import account.UserId;
import app.account2.BalanceEntry2;
import app.account2.Inventory;
import app.account2.InventoryContext;
import app.account2.RewardBalance;
import app.account2.StoreProduct;
import app.cash.CashModule;
import app.contact3.Contact;
import app.contact3.PackUri;
import app.env.Edition;
import app.game3.BalanceResultCallback;
import app.ids.Level;
import app.log2.Log2;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.runtime.AppRegistry;
import app.rpc7.ServiceApi;
import app.chat.rules.ChatWindowRules;
import game.room.GameRoom;

/**
 * Provides a <code>Storefront</code> implementation backed by an inventory.
 */
public abstract class DefaultShop implements Storefront
{
    /**
     * Refs for the unlockable products, each built from a product type and an id number; the
     * queries and the offers below refer to them by field.
     */
    public static final StoreProduct.ProductRef unlockPremium = StoreProduct.ProductRef.create (StoreProduct.ProductType.CONSUMABLE_NOT, 1444680240000L);
    public static final StoreProduct.ProductRef unlockBonus   = StoreProduct.ProductRef.create (StoreProduct.ProductType.CONSUMABLE_NOT, 1444680241000L);
    public static final StoreProduct.ProductRef unlockSpecial = StoreProduct.ProductRef.create (StoreProduct.ProductType.CONSUMABLE_NOT, 1444680242000L);
    /**
     * Static initializers run in source order, so this ref is created after unlockSpecial and
     * before membership; moving the block changes that order.
     */
    static
    {
        // created without keeping a reference
        StoreProduct.ProductRef.create (StoreProduct.ProductType.CONSUMABLE_NOT, 1444680360000L);
    }
    /**
     * The only ref here of type MEMBERSHIP; queryMembership checks it and the bundle offers grant
     * it.
     */
    public static final StoreProduct.ProductRef membership    = StoreProduct.ProductRef.create (StoreProduct.ProductType.MEMBERSHIP      , 1444680420000L);
    /**
     * Checked only by queryUnlock.
     */
    public static final StoreProduct.ProductRef unlockExtra   = StoreProduct.ProductRef.create (StoreProduct.ProductType.CONSUMABLE_NOT, 1444680601000L);
    static
    {
        // created without keeping a reference
        StoreProduct.ProductRef.create (StoreProduct.ProductType.CONSUMABLE_NOT, 1444680602000L);
    }
    
    
    /**
     * Shared by every query; assigned outside this class and set to null by dispose, so queries
     * must not run after dispose.
     */
    public InventoryContext inventory;
    /**
     * Checked only by queryMembership, which returns null until it is true.
     */
    public boolean ready;


    /**
     * fetchInfo answers CashierCallback with account pairs, CashierCallback asks productQuery via
     * fetchCached, and BalanceCallback hands the coin total to callback. The service must be a
     * ServiceApi or the cast throws.
     */
    @Override public final void startPurchase (BalanceResultCallback callback, CashModule billingService, GameRoom productQuery, boolean taxIncluded, CompetitionFormat contentSet, GameConfig data)
    {
        // The room's principal serves as the session for both fetchInfo and the later fetchCached.
        UserId session = productQuery.getPrincipal();
        CashierCallback localCallback = new CashierCallback (this, productQuery, callback, taxIncluded, contentSet, data, session);
        
        ((ServiceApi)billingService.getService()).fetchInfo (localCallback, session);
    }


    @Override public final Inventory.Requirement queryMembership ()
    { 
        if (ready == false)
            return null;
        
        // nothing needs unlocking in the full edition
        if (AppRegistry.SystemAccess.getEnvironment().marketMode == Edition.FULL)
            return null;
        
        if (AppRegistry.ResourceAccess.getRootLayer() != null)
            AppRegistry.ResourceAccess.getRootLayer().getClass ();
        
        return inventory.owns (membership) ? null : new Inventory.Requirement (null, membership);
    }

    /**
     * With special set, the result is never null and ignores edition and ownership: content whose
     * extra equals peerCutoff needs unlockBonus, other content needs unlockBonus and
     * unlockSpecial, preceded by the content's own ref when one exists. Without special, the full
     * edition or owning unlockBonus frees everything. mode and mode.extra must not be null.
     */
    @Override public final Inventory.Requirement queryUnlockFor (Contact mode, boolean special)
    { 
        if (special)
        {
            if (mode.extra.equals (ChatWindowRules.peerCutoff))
            {
                PackUri module = mode.key;
                String name = module.toPropString ();
                StoreProduct product = inventory.findProduct (name);
                
                // With no product for the content, its property string fills the name slot instead
                // of a ref.
                if (product == null)
                {
                    return new Inventory.Requirement (name, unlockBonus);
                }
                
                return new Inventory.Requirement (null, product.ref, unlockBonus);
            }
            
            PackUri query = mode.key;
            String name = query.toPropString ();
            StoreProduct product = inventory.findProduct (name);
            
            if (product == null)
            {
                return new Inventory.Requirement (name, unlockBonus, unlockSpecial);
            }
            
            return new Inventory.Requirement (
                    null, 
                    product.ref, 
                    unlockBonus,
                    unlockSpecial);
        }

        // nothing needs unlocking in the full edition
        if (AppRegistry.SystemAccess.getEnvironment().marketMode == Edition.FULL)
            return null;
        
        if (AppRegistry.ResourceAccess.getRootLayer() != null)
            AppRegistry.ResourceAccess.getRootLayer().getClass ();
    
        // Owning unlockBonus covers every non-special content of either kind.
        if (inventory.owns (unlockBonus))
        {
            return null;
        }

        if (mode.extra.equals (ChatWindowRules.peerCutoff))
        {
            PackUri module = mode.key;
            String name = module.toPropString ();
            StoreProduct product = inventory.findProduct (name);
            
            if (product == null)
            {
                return new Inventory.Requirement (name, unlockBonus);
            }

            StoreProduct.ProductRef ref = product.ref;
            
            // Content bought on its own needs nothing more.
            if (inventory.owns (ref))
            {
                return null;
            }

            return new Inventory.Requirement (null, ref, unlockBonus);
        }
        else
        {
            // unlockBonus is already ruled out above, so null here means unlockSpecial is owned.
            Inventory.Requirement req = queryUnlockBoth ();
            if (req == null) return null;
            
            PackUri query = mode.key;
            String name = query.toPropString ();
            StoreProduct product = inventory.findProduct (name);
            
            if (product == null)
            {
                // The list is queryUnlockBoth's own: unlockSpecial, then unlockBonus.
                return new Inventory.Requirement (name, req.products);
            }

            StoreProduct.ProductRef ref = product.ref;
            
            if (inventory.owns (ref))
            {
                return null;
            }

            // the content's own product comes first, followed by the required unlocks
            StoreProduct.ProductRef[] reqRefs = new StoreProduct.ProductRef[req.products.length + 1];
            // Example: req.products holds unlockSpecial and unlockBonus, so reqRefs has length 3
            // and reads ref, unlockSpecial, unlockBonus.
            reqRefs[0] = ref;
            System.arraycopy (req.products, 0, reqRefs, 1, req.products.length);
            
            return new Inventory.Requirement (
                    null,
                    reqRefs);
        }
    }

    @Override public final Inventory.Requirement queryPurchaseOnce (Contact mode)
    { 
        return queryUnlockFor (mode, false);
    }
    
    @Override public final Inventory.Requirement findRecoverable ()
    { 
        return queryUnlockBoth ();
    }

    @Override public final RewardBalance getCurrency ()
    {
        InventoryContext context = inventory;
        RewardBalance current = context.balance;
        // BalanceCallback passes this balance to the play amount and play bonus calculations.
        return current == null ? context.fallbackBalance : current;
    }

    @Override
    public final boolean hasBalance ()
    {
        return inventory.count > 0;
    }

    @Override public final Inventory.Requirement queryUnlock ()
    {
        // nothing needs unlocking in the full edition
        if (AppRegistry.SystemAccess.getEnvironment().marketMode == Edition.FULL)
            return null;

        if (AppRegistry.ResourceAccess.getRootLayer() != null)
            AppRegistry.ResourceAccess.getRootLayer().getClass ();
        
        return inventory.owns (unlockExtra) ? null : new Inventory.Requirement (null, unlockExtra);
    }

    @Override
    public final Inventory.Requirement queryUnlockBoth ()
    {
        // nothing needs unlocking in the full edition
        if (AppRegistry.SystemAccess.getEnvironment().marketMode == Edition.FULL)
            return null;

        if (AppRegistry.ResourceAccess.getRootLayer() != null)
        {
            AppRegistry.ResourceAccess.getRootLayer().getClass ();
            AppRegistry.ResourceAccess.getRootLayer().getClass ();
        }

        // Owning either product is enough; the requirement lists unlockSpecial before unlockBonus,
        // an order queryUnlockFor keeps when it copies the list.
        if (inventory.owns (unlockSpecial) || inventory.owns (unlockBonus))
        {
            return null;
        }
        return new Inventory.Requirement (null, unlockSpecial, unlockBonus);
    }

    /**
     * Builds a fresh array on each call, so callers cannot change what others see. Titles are
     * literal text and must match the coin amounts in grants; the two "& Unlock" offers also grant
     * unlockPremium, unlockBonus and an amount of membership.
     */
    @Override public final ProductOffer[] getProductOffers()
    {
        return new ProductOffer[] { 
                    new ProductOffer (Level.of (1100001), "+100 Coins", new BalanceEntry2[] {
                            BalanceEntry2.create (StoreProduct.membershipRef, 100L) }),
                    new ProductOffer (Level.of (1100002), "+250 Coins", new BalanceEntry2[] {
                            BalanceEntry2.create (StoreProduct.membershipRef, 250L) }),
                    new ProductOffer (Level.of (1100010), "+1000 Coins", new BalanceEntry2[] {
                            BalanceEntry2.create (StoreProduct.membershipRef, 1000L) }),
                    new ProductOffer (Level.of (1000010), "+1000 Coins & Unlock", new BalanceEntry2[] {
                            BalanceEntry2.create (StoreProduct.membershipRef, 1000L), BalanceEntry2.create (unlockPremium, 1L), BalanceEntry2.create (unlockBonus, 1L), BalanceEntry2.create (DefaultShop.membership, 32140800000L) }),
                    new ProductOffer (Level.of (1100020), "+2000 Coins", new BalanceEntry2[] {
                            BalanceEntry2.create (StoreProduct.membershipRef, 2000L) }),
                    new ProductOffer (Level.of (1100100), "+10000 Coins", new BalanceEntry2[] {
                            BalanceEntry2.create (StoreProduct.membershipRef, 10000L) }),
                    new ProductOffer (Level.of (1000100), "+10000 Coins & Unlock", new BalanceEntry2[] {
                            BalanceEntry2.create (StoreProduct.membershipRef, 10000L), BalanceEntry2.create (unlockPremium, 1L), BalanceEntry2.create (unlockBonus, 1L), BalanceEntry2.create (DefaultShop.membership, 321408000000L) }),
            };
    }
    
    @Override public final InventoryContext getInventory ()
    { 
        return inventory;
    }
    
    @Override public final void dispose()
    {
        InventoryContext context = inventory;
        if (context != null)
        {
            // The two locks are taken one after the other, never together, so no ordering between
            // cashierLock and dataLock is imposed.
            synchronized (context.cashierLock)
            {
                // The flag makes the observer removal happen once per context, even if the context
                // is disposed again.
                if (context.cashierAttached)
                {
                    Log2.info ("Inventory: disposing cashier...");
                    context.cashierAttached = false;
                    context.cashier.removeObserver (context.cashierListener);
                    context.cashierListener = null;
                }
                // disposed is set whether or not a cashier was attached.
                context.disposed = true;
            }
            synchronized (context.dataLock)
            {
                // Only a loaded context has its balance and cached products and purchases cleared.
                if (context.loaded)
                {
                    context.loaded = false;
                    context.balance = null;
                    context.cachedProducts = null;
                    context.cachedPurchases = null;
                }
            }
            // After this, a second dispose does nothing.
            inventory = null;
        }
    }
}
