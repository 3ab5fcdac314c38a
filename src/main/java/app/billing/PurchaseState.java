/*
 * Mutable record of one purchase of a product. It holds store fields such as sku, order id,
 * signature and payload, along with a token, tokens keyed by pair, an optional promotion and a
 * start and end time. Its image lives in purchaseData behind the ImageHolder accessors, and
 * PurchaseStateSerializer writes and reads every field.
 */
package app.billing;

import app.exchange.Product;
import app.exchange.Promotion;
import app.exchange.TradeTimestamp;
import geo.CodeEnum;
import app.movie.ProxyPict;
import app.movie.PictImage;
import app.store2.KeyedCache;
import app.time.Session;

public final class PurchaseState implements ProxyPict.ImageHolder {

    public static final PurchaseStateSerializer serializer = new PurchaseStateSerializer();

    public Promotion details;
    public TradeTimestamp token;
    public String sku;
    public String orderId;
    public PictImage purchaseData;
    public int quantity;
    public String signature;
    public String developerPayload;
    public String originalJson;
    public Session startTime;
    public Session endTime;
    /**
     * The only field fixed at construction; the serializer restores the product first on read,
     * before building the state.
     */
    public final Product owner;
    public KeyedCache<CodeEnum, TradeTimestamp> tokenMap;

    public PurchaseState(Product owner) {
        this.owner = owner;
    }

    @Override
    public final PictImage getImage() {
        return this.purchaseData;
    }

    @Override
    public final void setImage(PictImage purchaseData) {
        this.purchaseData = purchaseData;
    }

}
