/*
 * Holds the context of one purchase request and relays its first asynchronous step. fetchInfo
 * delivers an AccountPairList to onSuccess, which wraps this object and the list in a
 * BalanceCallback and starts fetchCached for the same session. BalanceCallback later reads these
 * fields to compute the coin total, and every failure goes straight to the stored callback.
 */
package app.settings;

import app.account2.AccountPair;
import app.game3.BalanceResultCallback;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.render4.Callback;
import account.UserId;
import game.room.GameRoom;

public final class CashierCallback extends Callback
{
    public final DefaultShop shop;
    public final GameRoom productQuery;
    public final UserId session;
    public final Callback callback;
    public final boolean taxIncluded;
    public final CompetitionFormat priceCalc;
    public final GameConfig discountRules;
    
    public CashierCallback (DefaultShop shop2, GameRoom productQuery2, BalanceResultCallback  callback2, boolean taxIncluded2, CompetitionFormat contentSet, GameConfig data, UserId session)
    {
        this.shop         = shop2;
        this.productQuery = productQuery2;
        this.callback     = callback2;
        this.taxIncluded  = taxIncluded2;
        this.priceCalc    = contentSet;
        this.discountRules      = data;
        this.session      = session;
    }

    @Override public final void onFailure(Exception arg0)
    {
        callback.onFailure (arg0);
    }

    @Override public final void onSuccess(Object arg0)
    {
        // The cast assumes fetchInfo reports an AccountPairList; a null list reaches
        // BalanceCallback as is.
        AccountPair.AccountPairList id = (AccountPair.AccountPairList) arg0;
        BalanceCallback cb = new BalanceCallback (this, id);
    
        productQuery.fetchCached (cb, session);
    }
}
