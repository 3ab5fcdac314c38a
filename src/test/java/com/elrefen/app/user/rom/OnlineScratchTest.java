package com.elrefen.app.user.rom;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch (helper online). */
@RunWith(RobolectricTestRunner.class)
public class OnlineScratchTest {
    @Test
    public void explore() throws Exception {
        try (ProgramDriver program = OnlineGamesTest.signedIn("alice")) {
            OnlineGamesTest.tapWhenShown(program, "Multiplayer");
            assertTrue(program.runUntil(OnlineGamesTest::roomOpen, 300));
            OnlineGamesTest.tapWhenShown(program, "New Game");
            program.pass(1000);
            System.out.println("SCR2 " + program.currentScreen() + " " + program.texts());
            for (int k = 0; k < 2; k++) {
                app.menu3.Dropdown go = null;
                for (app.widget2.Widget w : program.widgets()) if (w instanceof app.menu3.Dropdown && ((app.menu3.Dropdown) w).listener != null && ((app.menu3.Dropdown) w).listener.getClass().getName().startsWith("app.bundle.BundleAdminScreen") && ((app.menu3.Dropdown) w).isPressed()) go = (app.menu3.Dropdown) w;
                System.out.println("GO " + go + " " + (go == null ? null : go.listener.getClass() + " " + ProgramDriver.textOf(go)));
                if (go != null) { program.tap(go); }
                program.pass(1000);
                System.out.println("SCRk " + program.currentScreen() + " " + program.texts());
            }
            app.menu3.TextField name = MainMenu.after(program, "Name", app.menu3.TextField.class);
            System.out.println("NAME " + name);
            name.insertText("Alice's war");
            app.menu3.Dropdown2 time = MainMenu.after(program, "Time per Turn", app.menu3.Dropdown2.class);
            System.out.println("TIME " + time + " " + ProgramDriver.textOf(time));
            program.tap(time);
            program.pass(300);
            program.tap(program.find("24 hrs. / turn"));
            System.out.println("SEL " + time.selectedIndex);
            app.widget2.ContainerWidget create = program.find("Create");
            System.out.println("CREATE " + create);
            if (create != null) { program.tap(create); }
            program.pass(5000);
            System.out.println("SCR4 " + program.top() + " " + program.currentScreen()); java.util.List<String> t = program.texts(); System.out.println("TAIL " + t.subList(Math.max(0, t.size() - 12), t.size()));
            for (String e : ProgramDriver.errors()) if (!e.contains("popMove")) System.out.println("ERR " + e.substring(0, Math.min(300, e.length())));
        }
    }
}
