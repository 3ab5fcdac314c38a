package app.platform2;

import android.app.Activity;
import app.env.Market;
import app.exchange.ChargeCashier;

/** A slim abstract adapter which exposes the instance of the Android activity to the sub-classing context. */
public abstract class ActivityAdapter extends ChargeCashier.ChargeCashierBase {

    /**
     * The Android activity is kept so subclasses can reach it.
     */
    public final Activity activity;

    public ActivityAdapter(Market context, Activity activity) {
        super(context);
        this.activity = activity;
    }

}
