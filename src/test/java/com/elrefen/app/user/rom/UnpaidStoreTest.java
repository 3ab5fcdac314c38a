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
import app.keys.KeyCode;
import app.menu3.TextField;
import app.inventory.purchase.RedeemScreen;
import app.ui6.GameAccess;
import app.wall.WallPresenter;
import ui.menu.TextMenu;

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

    /**
     * A post on the main wall costs coins: the coin dialog opens on a balance of 0 with the program's warning, and
     * its Confirm opens the coin store for the coins wanted instead of posting; the post sent once the store is closed
     * unpaid is refused.
     */
    @Test
    public void aMainWallPostIsRefusedForWantOfCoins() throws Exception {
        try (ProgramDriver program = OpenersTest.startAtTheMenu()) {
            // the main wall takes the posts of administrators only
            SignInTest.signUp(program, "root", "secret");
            program.server.makeRoot("root");
            SignInTest.signInFromTheMenu(program, "root", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Announcements...");
            assertTrue(program.texts().toString(), program.runUntil(() -> OpenersTest.shown(program, WallPresenter.class).size() == 1 && SignInTest.fields(program).size() == 1, 300));
            TextField field = SignInTest.fields(program).get(0);
            program.type(field, "The spring season starts on Monday.");
            field.dispatchKey(GameAccess.keyboard().state, KeyCode.ENTER, false);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("-10 Coins"), 100));
            assertEquals(0L, SignInTest.managers().store.getInventory().getAmount(StoreProduct.membershipRef));
            assertTrue(program.texts().toString(), program.texts().contains("You do not have enough coins, please select [Confirm] to purchase more coins first."));
            MainMenu.open(program, "Confirm");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("+100 Coins"), 300));
            assertTrue(program.texts().toString(), !program.texts().contains("The spring season starts on Monday."));
            // closing the store without buying sends the post, which the server refuses, as no coins were paid; the wall
            // polled again holds no post
            for (TextMenu store : OpenersTest.shown(program, TextMenu.class)) {
                if ("Products & Specials".equals(store.title)) {
                    program.tap(store.header);
                }
            }
            program.pass(6000);
            assertEquals(1, OpenersTest.shown(program, WallPresenter.class).size());
            assertTrue(program.texts().toString(), !program.texts().contains("The spring season starts on Monday."));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    /** Account -> Promo... sends the code typed in, and the store refuses it as unknown. */
    @Test
    public void aPromoCodeIsSentAndRefusedAsUnknown() throws Exception {
        try (ProgramDriver program = StatusPanelTest.signedIn("alice")) {
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Account", "Promo...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Redeem") != null, 100));
            assertTrue(program.runUntil(() -> OpenersTest.shown(program, RedeemScreen.class).size() == 1, 100));
            program.type(((RedeemScreen.RedeemPanel) OpenersTest.shown(program, RedeemScreen.class).get(0).delegate).promoField, "SPRING-2026");
            program.tap(program.find("Redeem"));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("This promo code is unknown."), 300));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }
}
