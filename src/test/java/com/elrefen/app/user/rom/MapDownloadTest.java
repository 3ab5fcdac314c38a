package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.ChatState;
import app.battle.BattleScreen;
import app.contact3.PackUri;
import app.ids.TimeUuid;
import app.menu3.Dropdown;
import app.settings.BundleStore;
import app.settings.DefaultShop;
import app.ui4.ActionButton;
import app.upload2.FilePickerPanel;

import ui.menu.ScrollPanel;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map downloads from the pack service, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class MapDownloadTest {

    static final String DUEL = "0001a27792-a239-0000-000000-00000000";
    static final String ANOTHER = "0001a27792-a239-0000-000000-00000002";

    /** The shipped Duel bundle under another package id: a map of its author's own that this device lacks. */
    static byte[] anotherMap() throws Exception {
        final byte[] bundle = Files.readAllBytes(Paths.get("src/main/assets/map/map_" + DUEL + ".donb"));
        final byte[] from = written(new TimeUuid(DUEL));
        final byte[] to = written(new TimeUuid(ANOTHER));
        for (int i = 0; i + from.length <= bundle.length; i++) {
            if (Arrays.equals(bundle, i, i + from.length, from, 0, from.length)) {
                System.arraycopy(to, 0, bundle, i, to.length);
            }
        }
        return bundle;
    }

    /** The id as the bundle writer writes it: two tagged longs. */
    static byte[] written(final TimeUuid id) {
        return ByteBuffer.allocate(18).put((byte) 6).putLong(id.mostSigBits).put((byte) 6).putLong(id.leastSigBits).array();
    }

    /**
     * Alice's game, set on a map this device lacks (sponsored or not), opened from the Multiplayer Hub after the
     * program starts again: the download information shows the map.
     */
    static ProgramDriver openedOnAnotherMap(final boolean sponsored) throws Exception {
        final ProgramDriver alice = OnlineGamesTest.createdByAlice();
        alice.server.setPlayMap("Alice's war", alice.server.putPack("bob", anotherMap()), sponsored);
        final ProgramDriver program = alice.restart();
        assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
        OnlineGamesTest.signIn(program, "alice");
        MainMenu.open(program, "Multiplayer Hub");
        assertTrue(program.texts().toString(), program.runUntil(() -> OnlineGamesTest.playButton(program, "Alice's war") != null, 600));
        program.tap(OnlineGamesTest.playButton(program, "Alice's war"));
        assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Two nations on a strip of land."), 300));
        return program;
    }

    /** A sponsored map is loaded from the pack service in chunks and installed, and the game opens on it. */
    @Test
    public void aSponsoredGamesMapIsDownloadedAndInstalled() throws Exception {
        try (ProgramDriver program = openedOnAnotherMap(true)) {
            final int errors = ProgramDriver.errors().size();
            final PackUri map = new PackUri(new TimeUuid(ANOTHER));
            program.tap(MainMenu.after(program, "Two nations on a strip of land.", ActionButton.class));
            final BundleStore store = (BundleStore) SignInTest.managers().checkout;
            // the status panel's download bar shows while the map loads
            final ChatState.ChatStateImpl panel = (ChatState.ChatStateImpl) SignInTest.managers().getStatus().settings;
            assertTrue(program.runUntil(() -> panel.download.isVisible(), 600));
            assertTrue(program.runUntil(() -> store.findOrRestore(map) != null && program.texts().contains("installed"), 600));
            assertTrue(program.runUntil(() -> !panel.download.isVisible(), 100));
            assertEquals("Downloads Finished", SignInTest.notice());
            assertEquals("[]", MainMenu.errorsSince(errors));
            MainMenu.open(program, "Continue");
            assertTrue(program.top() + " " + program.texts(), program.runUntil(() -> program.top() instanceof BattleScreen, 600));
        }
    }

    /** Bob's map kept on the pack service, and Alice signed in from the menu. */
    static ProgramDriver bobsMapForAlice() throws Exception {
        final ProgramDriver program = MainMenu.start();
        program.server.signUp("alice", "secret", System.currentTimeMillis());
        program.server.signUp("bob", "secret", System.currentTimeMillis() - 60000L);
        program.server.putPack("bob", anotherMap());
        assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
        OnlineGamesTest.signIn(program, "alice");
        return program;
    }

    /**
     * Maps & Modding -> Download lists the maps the pack service holds; unlocking one asks for payment, as the edition is
     * unpaid: the products that unlock it are listed, and buying one ends unpaid through the billing stand-in.
     */
    @Test
    public void theDownloadScreenListsThePackServicesMaps() throws Exception {
        try (ProgramDriver program = bobsMapForAlice()) {
            final int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Maps & Modding", "Download");
            // the map's row, and its unlock button once the row has looked the map up in the store
            final java.util.function.Supplier<Dropdown> unlock = () -> {
                final Dropdown button = MainMenu.after(program, "Two nations on a strip of land.", Dropdown.class);
                return button != null && ProgramDriver.textOf(button) == null ? button : null;
            };
            assertTrue(program.texts().toString(), program.runUntil(() -> unlock.get() != null, 300));
            program.tap(unlock.get());
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains(
                "Select the desired product below... Tax not included and potentially converted to local currency."), 300));
            // the products that unlock the map; buying one ends unpaid through the billing stand-in
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().containsAll(Arrays.asList("Unlock", "Special Unlock")), 300));
            assertEquals("[]", MainMenu.errorsSince(errors));
            program.tap(MainMenu.after(program, "Unlock", Dropdown.class));
            final String refused = "Purchase flow not started /w error Response Code: 4, Debug Message: No product details found..";
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains(refused), 300));
            assertFalse(SignInTest.managers().store.getInventory().owns(DefaultShop.unlockBonus));
            // the program logs the refusal it shows, and nothing else
            assertEquals("[libGDX: (E) AndroidCashierGoogle: p" + refused.substring(1) + "]", MainMenu.errorsSince(errors));
        }
    }

    /** A listed map's Preview link asks the pack service for the map's pictures and pages through them. */
    @Test
    public void aListedMapsPreviewPagesThroughItsPictures() throws Exception {
        try (ProgramDriver program = bobsMapForAlice()) {
            final int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Maps & Modding", "Download", "Preview");
            // the pager shown over the screen, told by its dialog's listener
            final java.util.function.Supplier<FilePickerPanel> shown = () -> {
                final ScrollPanel dialog = MainMenu.first(program, ScrollPanel.class);
                return dialog != null && dialog.listener instanceof FilePickerPanel.Listener ? ((FilePickerPanel.Listener) dialog.listener).outer : null;
            };
            assertTrue(program.texts().toString(), program.runUntil(() -> shown.get() != null, 600));
            final FilePickerPanel pager = shown.get();
            // the map's picture and its scenario's, as the bundle's snapshot holds them
            assertEquals(2, pager.files.length);
            assertEquals(pager.files[0], pager.preview.model);
            program.tap(pager.nextButton);
            assertEquals(pager.files[1], pager.preview.model);
            assertTrue(!pager.nextButton.isVisible() && pager.prevButton.isVisible());
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** A map the game does not sponsor is to be unlocked: its button asks for payment, the store sells nothing, and nothing is loaded. */
    @Test
    public void aPaidMapAsksForPayment() throws Exception {
        try (ProgramDriver program = openedOnAnotherMap(false)) {
            final int errors = ProgramDriver.errors().size();
            program.tap(MainMenu.after(program, "Two nations on a strip of land.", Dropdown.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains(
                "Select the desired product below... Tax not included and potentially converted to local currency."), 300));
            program.pass(3000);
            final BundleStore store = (BundleStore) SignInTest.managers().checkout;
            assertEquals(0, store.getPriceModel().getDownloadCount());
            assertNull(store.findOrRestore(new PackUri(new TimeUuid(ANOTHER))));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }
}
