package app.platform2;

import android.app.Activity;

import app.env.PlatformType;
import app.review.TimestampedReviewRegistry;

public abstract class ActivityCashier extends TimestampedReviewRegistry {
    public final PlatformType platform;
    public final Activity activity;

    public ActivityCashier(Activity activity, PlatformType platform) {
        this.activity = activity;
        this.platform = platform;
    }
}
