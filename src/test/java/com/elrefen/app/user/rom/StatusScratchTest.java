package com.elrefen.app.user.rom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusScratchTest {
    @Test
    public void clan() throws Exception {
        try (ProgramDriver program = StatusPanelTest.signedIn("jack")) {
            MainMenu.open(program, "Setup");
            program.runUntil(() -> false, 30);
            System.out.println("TEXTS11 " + program.texts());
            for (app.menu3.TextField f : SignInTest.fields(program)) System.out.println("FIELD " + f.getClass() + " " + f.compositionText);
            app.menu3.TextField name = null;
            for (app.menu3.TextField f : SignInTest.fields(program)) if (String.valueOf(f.compositionText).startsWith("Enter clan")) name = f;
            program.type(name, "Wolves");
            MainMenu.open(program, "Create...");
            program.runUntil(() -> false, 60);
            System.out.println("TEXTS12 " + program.texts());
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }
}
