package com.elrefen.app.user.rom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusScratchTest {
    @Test
    public void accountPages() throws Exception {
        try (ProgramDriver program = StatusPanelTest.signedIn("ivan")) {
            for (String page : new String[] {"Settings...", "Manage...", "Profile...", "Products...", "Promo..."}) {
                MainMenu.open(program, "Account", page);
                program.runUntil(() -> false, 30);
                System.out.println("PAGE " + page + " " + program.texts());
                System.out.println("ERRORS " + ProgramDriver.errors());
                program.close();
                break;
            }
        }
    }
}
