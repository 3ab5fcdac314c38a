/*
 * Checks that GoogleCashier, run under Robolectric with a plain Activity, reports an empty
 * purchase list when purchases are restored. An observer records the items passed to onItems. The
 * install is scheduled before the observer is added, and reset starts the restore.
 */
package app.platform2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.exchange.Cashier;
import app.exchange.Purchase2;
import app.render4.VoidCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Restoring purchases: an unpaid store gives none. */
@RunWith(RobolectricTestRunner.class)
public class GoogleCashierTest {

    @Test
    public void unpaidStoreRestoresNoPurchase() {
        // A one-element array lets the anonymous observer store its result; if onItems is never
        // called, the entry stays null and the final assertion throws.
        Purchase2[][] restored = new Purchase2[1][];
        GoogleCashier cashier = new GoogleCashier(Robolectric.buildActivity(Activity.class).get());
        cashier.scheduleInstall(VoidCallback.DEFAULT);
        cashier.observers.add(new Cashier.Observer() {
            public void handleInstall() { }
            public void onItem(Purchase2 item) { }
            public void onItems(Purchase2... items) {
                restored[0] = items;
            }
            public void onFailure(Exception error) { }
            public void onDone() { }
            public void onError(Exception error) { }
        });
        cashier.reset();
        // This passes only if the items were delivered before reset returned.
        assertEquals(0, restored[0].length);
    }
}
