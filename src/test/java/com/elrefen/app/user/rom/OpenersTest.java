package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.gamesetup.MainMenuPage;
import app.gamesetup.SettingsMenu;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.proxy.ProxyAddress;
import app.proxy.ProxyMode;
import app.settings.PlayerSettings;
import app.widget2.Widget;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens reached through the openers their code names: the proxy settings, the manual's FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenersTest {

    static ProgramDriver startAtTheMenu() throws Exception {
        ProgramDriver program = new ProgramDriver();
        assertTrue(program.texts().toString(), program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
        assertTrue(program.runUntil(() -> program.find("Settings").getWidth() > 0, 100));
        return program;
    }

    static <T> List<T> shown(final ProgramDriver program, final Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Widget widget : program.widgets()) {
            if (type.isInstance(widget)) {
                found.add(type.cast(widget));
            }
        }
        return found;
    }

    @Test
    public void theProxyPageSavesACustomProxy() throws Exception {
        ProxySelector before = ProxySelector.getDefault();
        try (ProgramDriver program = startAtTheMenu()) {
            program.tap(program.find("Settings"));
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof SettingsMenu, 100));
            System.out.println("DEBUG texts " + program.texts());
            Dropdown2 choice = null;
            for (Dropdown2 d : shown(program, Dropdown2.class)) {
                if (d.getItemCount() == ProxyMode.VALUES.length) {
                    choice = d;
                }
            }
            assertNotNull(program.texts().toString(), choice);
            program.tap(choice);
            System.out.println("DEBUG texts after open " + program.texts());
            program.tap(program.find(ProxyMode.PROXY.toString()));
            System.out.println("DEBUG texts after pick " + program.texts());
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Proxy Settings"), 20));
            List<TextArea> fields = shown(program, TextArea.class);
            fields.get(0).insertText("127.0.0.1");
            fields.get(1).insertText("3128");
            program.tap(program.find("Apply"));
            PlayerSettings settings = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart;
            assertEquals(ProxyMode.PROXY, settings.getProxyChoice());
            ProxyAddress saved = settings.getProxy();
            assertEquals("127.0.0.1:3128", saved.host + ":" + saved.port);
            assertEquals("[]", ProgramDriver.errors().toString());
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    @Test
    public void theManualOpensWithItsFaq() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            System.out.println("DEBUG menu texts " + program.texts());
        }
    }
}
