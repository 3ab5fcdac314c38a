/*
 * Abstract cashier base that pairs the hosting Android Activity with its PlatformStore; both are
 * set once at construction and exposed as final fields.
 */
package app.platform2;

import android.app.Activity;

import app.env.PlatformStore;
import app.review.TimestampedReviewRegistry;

public abstract class ActivityCashier extends TimestampedReviewRegistry {
    public final PlatformStore platform;
    public final Activity activity;

    public ActivityCashier(Activity activity, PlatformStore platform) {
        this.activity = activity;
        this.platform = platform;
    }
}
