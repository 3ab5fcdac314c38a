package app.settings;

import app.account2.BalanceEntry2;
import app.account2.Inventory;
import app.account2.InventoryContext;
import app.account2.RewardBalance;
import app.cash.CashModule;
import app.contact3.Contact;
import app.game3.BalanceResultCallback;
import app.ids.Level;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import game.room.GameRoom;

public interface Storefront extends Releasable
{

    /**
     * Describes a purchasable offer: its product id, display title and the balance entries granted
     * on purchase.
     */
    public final class ProductOffer
    {
        public final Level productId;
        public final String title;
        public final BalanceEntry2[] grants;

        
        /**
         * Stores the grants array as given, so later changes to it show through the offer.
         */
        public ProductOffer(Level  productId, String title, BalanceEntry2[] grants)
        {
            this.productId = productId;
            this.title     = title;
            this.grants    = grants;
        }
    }  
    
    /**
     * Returns the requirement a recovery flow would use; the default shop returns the combined
     * special and bonus requirement.
     */
    public Inventory.Requirement findRecoverable();
    /**
     * True when the inventory count is above zero.
     */
    public boolean hasBalance();
    
    /** Returns the unlock requirement for the membership, or null if there is none. */
    public Inventory.Requirement queryMembership();
    /** Returns the unlock requirement for the given content, or null if there is none. */
    public Inventory.Requirement queryUnlockFor(Contact mode, boolean special);
    /** Returns the regular unlock requirement for the given content, or null if there is none. */
    public Inventory.Requirement queryPurchaseOnce(Contact mode);
    /** Returns the unlock requirement for the extra content, or null if there is none. */
    public Inventory.Requirement queryUnlock();
    /** Returns the combined unlock requirement for the special and bonus content, or null if there is none. */
    public Inventory.Requirement queryUnlockBoth();

    /** Computes a coin total and passes it to the callback. */
    public void startPurchase(BalanceResultCallback callback, CashModule cash, GameRoom  store, boolean specialOffer, CompetitionFormat contentSet, GameConfig currentPolicy);
    
    /** Returns the current in-app currency balance. */
    public RewardBalance getCurrency();
    
    /** Returns the <code>Inventory</code> of the user. */
    public InventoryContext getInventory();
    
    /**
     * Returns the fixed list of offers; a new array is built on each call.
     */
    public ProductOffer[] getProductOffers();
}
