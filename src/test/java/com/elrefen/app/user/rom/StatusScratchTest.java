package com.elrefen.app.user.rom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusScratchTest {
    void page(String name, String page) throws Exception {
        try (ProgramDriver program = StatusPanelTest.signedIn(name)) {
            MainMenu.open(program, "Account", page);
            program.runUntil(() -> false, 30);
            System.out.println("PAGE " + page + " " + program.texts().subList(40, program.texts().size()));
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }
    @Test public void a() throws Exception { page("ann", "Manage..."); }
    @Test public void b() throws Exception { page("bea", "Profile..."); }
    @Test public void c() throws Exception { page("cid", "Products..."); }
    @Test public void d() throws Exception { page("dan", "Promo..."); }
    @Test public void e() throws Exception { page("eve", "Verify..."); }
}
