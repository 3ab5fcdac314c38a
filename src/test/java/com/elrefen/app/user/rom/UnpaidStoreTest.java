package com.elrefen.app.user.rom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import account.UserId;
import app.account2.Inventory;
import app.account2.StoreProduct;
import app.contact3.Contact;
import app.contact3.PackUri;
import app.daemon.ManagerSetImpl;
import app.env.Edition;
import app.factory.SceneHost;
import app.ids.TimeUuid;
import app.runtime.AppRegistry;
import app.settings.DefaultShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnpaidStoreTest {

    /**
     * The start runs as the edition nobody paid for, and the store it hands on, loaded from the server stand-in that
     * sells nothing, asks for the unlocks before a clan is created (CreateClanScreen's question) and before a player's
     * map is downloaded (LoadMapTask's question).
     */
    @Test
    public void clanCreationAndMapDownloadAskForPayment() throws Exception {
        try (ProgramDriver program = new ProgramDriver()) {
            ManagerSetImpl services = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
            assertTrue(program.runUntil(() -> services.store != null, 600));
            assertEquals(Edition.FREE, AppRegistry.SystemAccess.getEnvironment().marketMode);

            Inventory.Requirement clan = services.store.findRecoverable();
            assertNotNull(clan);
            assertArrayEquals(new StoreProduct.ProductRef[] {DefaultShop.unlockSpecial, DefaultShop.unlockBonus}, clan.products);

            Contact map = new Contact(new PackUri(new TimeUuid(1L, 2L)), null);
            map.extra = UserId.create(UserId.UserType.PEER, 1500000000000L);
            Inventory.Requirement download = services.store.queryPurchaseOnce(map);
            assertNotNull(download);
            assertEquals(map.key.toPropString(), download.productId);
            assertArrayEquals(clan.products, download.products);
        }
    }
}
