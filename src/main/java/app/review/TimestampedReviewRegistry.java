/*
 * Extends the review registry with per-award timestamps, left to subclasses, and a small cache of
 * ReviewEntry objects keyed by product reference.
 */
package app.review;

import app.account2.StoreProduct;
import achievements.Award;
import app.store2.KeyedCache;

public abstract class TimestampedReviewRegistry extends ReviewRegistry {
    public abstract long getTimestamp(Award award);

    public abstract void setTimestamp(Award award, long timestamp);

    public final KeyedCache<StoreProduct.ProductRef,ReviewEntry> entriesByKey
            = new KeyedCache<>(4);
}
