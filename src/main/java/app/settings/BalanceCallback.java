/*
 * Computes a coin total as the last step of a purchase lookup: CashierCallback creates this
 * callback when the account pairs arrive, and fetchCached later calls onSuccess with a Permissions
 * object. The total starts from a play amount when those permissions do not allow execution, adds
 * the inventory's purchases counted in coins, and adds a play bonus when the inventory is enabled.
 * Both the result and any failure go to the callback stored in the CashierCallback.
 */
package app.settings;

import app.account2.AccountPair;
import app.account2.RewardBalance;
import app.account2.RewardCalculator;
import app.account2.StoreProduct;
import app.error.UncheckedException;
import app.progression.GameConfig;
import app.progression.Inventory;
import app.render4.Callback;
import app.security.Permissions;

public final class BalanceCallback extends Callback
{

    public final CashierCallback batchId;
    /**
     * Conversion pairs from the account lookup; when null, purchases of products other than the
     * coin product are skipped, not converted.
     */
    public final AccountPair.AccountPairList accountId;
    
    public BalanceCallback (CashierCallback batchId, AccountPair.AccountPairList accountId)
    {
        this.batchId   = batchId;
        this.accountId = accountId;
    }
    
    @Override public final void onSuccess(Object permissions)
    {
        CashierCallback cc = batchId;
        Callback cb = cc.callback;
        RewardBalance cur = cc.shop.getCurrency();

        boolean createNew = ((Permissions)permissions).canExecute();
        long localBonus = !createNew ? RewardCalculator.getPlayAmount(cur, cc.priceCalc.getStatus(), cc.taxIncluded) : 0;
        long remoteBonus = 0;

        GameConfig data = cc.discountRules;
        Inventory inventory = data.inventory;
        
        if (inventory.slots.size > 0)
        {
            for (int i = 0; i < inventory.slots.size; ++i)
            {
                for (int k = 0; k < inventory.getSlot(i).purchases.size; ++k)
                {
                    Inventory.Purchase purchase = inventory.getSlot(i).getPurchase(k);

                    if (purchase.product.equals(StoreProduct.membershipRef))
                    {
                        remoteBonus += purchase.amount;
                    }
                    else if (accountId != null)
                    {
                        // convert the purchased amount into coins
                        AccountPair c =
                                accountId.find(StoreProduct.membershipRef, purchase.product);
                        // Multiplies before dividing: an amount of 5 with denominator 10 and
                        // numerator 2 adds 50 / 2 = 25. A missing pair throws out of onSuccess, so
                        // cb.onSuccess is not reached.
                        if (c != null)
                            remoteBonus += purchase.amount * c.mode.denominator / c.mode.numerator;
                        else
                            throw new UncheckedException("Conversion not supported.");
                    }
                }
            }

            localBonus += remoteBonus;
        }
            
        if (data.inventory.enabled)
        {
            localBonus  += RewardCalculator.getPlayBonus(cur, cc.priceCalc.getStatus(), cc.taxIncluded);
        }
        
        cb.onSuccess (localBonus);
    }

    @Override public final void onFailure (Exception arg0)
    {
        batchId.callback.onFailure (arg0);
    }

}
