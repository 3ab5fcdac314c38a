/*
 * Checks how Inventory groups purchases. addAmount files each product amount under a time, each
 * time gets its own slot, and a product may appear only once per time.
 */
package app.progression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.account2.StoreProduct;
import app.account2.StoreProduct.ProductRef;
import app.error.UncheckedException;
import org.junit.Test;

/** Holdings: purchases grouped by time, a product once per time. */
public class InventoryTest {

    @Test
    public void purchasesGroupByTimeAndRepeatsOrZeroAreRefused() {
        Inventory inventory = Inventory.create();
        ProductRef coins = StoreProduct.membershipRef;
        ProductRef other = ProductRef.create(StoreProduct.ProductType.CONSUMABLE, 1500000000000L);
        inventory.addAmount(10L, coins, 50L);
        inventory.addAmount(10L, other, 1L);
        inventory.addAmount(20L, coins, -5L);
        // Both purchases at time 10 share slot 0, while the one at time 20 opens slot 1; the
        // negative amount -5 is accepted.
        assertEquals(2, inventory.getSlot(0).purchases.size);
        assertEquals(-5L, inventory.getSlot(1).getPurchase(0).amount);
        // coins already has a purchase at time 10, so a second one is refused; a zero amount is
        // refused even at a new time.
        assertThrows(UncheckedException.class, () -> inventory.addAmount(10L, coins, 1L));
        assertThrows(UncheckedException.class, () -> inventory.addAmount(30L, other, 0L));
    }
}
