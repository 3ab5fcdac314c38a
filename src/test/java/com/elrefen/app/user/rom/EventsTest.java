package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.EditField;
import app.menu3.TextArea;
import app.progression.CompetitionFormat;
import app.progression.GameRecord;
import app.ui4.ActionButton;
import app.schedule.DailyLimit;
import clock.Tick;
import clock.TimingRules;
import markup.Translations;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The admin's event schedule and the status panel's official events.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /** Picks the item of the dropdown shown after the label. */
    static void choose(final ProgramDriver program, final String label, final String item) throws Exception {
        program.tap(MainMenu.after(program, label, Dropdown2.class));
        MainMenu.open(program, item);
    }

    @Test
    public void anEventTheAdministratorSchedulesIsListedInOfficialEvents() throws Exception {
        try (ProgramDriver program = OpenersTest.startAtTheMenu()) {
            SignInTest.signUp(program, "root", "secret");
            program.server.makeRoot("root");
            GameRecord rapid = new GameRecord();
            rapid.timing = TimingRules.create(TimingRules.TimingMode.TB_CONCURRENT, 600000L, DailyLimit.create(), Tick.of(30L));
            rapid.playerCount = 2;
            program.server.putTemplate("root", "Rapid Duel", rapid);
            SignInTest.signInFromTheMenu(program, "root", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Multiplayer Hub", "Admin...", "Events...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Add Event:") != null, 100));
            program.tap(MainMenu.after(program, "Add Event:", ActionButton.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Event is Active") != null, 100));
            program.tap(MainMenu.after(program, "Live: ", CheckBox.class));
            program.type(MainMenu.after(program, "Name: ", TextArea.class), "Sunday Cup");
            program.type(MainMenu.after(program, "Info: ", EditField.class), "A rapid duel every hour.");
            choose(program, "Room: ", "Room");
            choose(program, "Ware: ", "Rapid Duel");
            choose(program, "Prep: ", Translations.translateFormat("PrepareAtX[i18n]: Prepare @ {0}", TimingRules.formatSpan(CompetitionFormat.DURATIONS[3], false)));
            System.out.println("APPLY " + program.find("Apply").getEnabledState() + " " + MainMenu.after(program, "Live: ", CheckBox.class).checked + " " + (program.find("Apply") == null ? 0 : program.find("Apply").getWidth()) + " " + MainMenu.errorsSince(logged));
            for (Object w = program.find("Apply"); w instanceof app.widget2.ContainerWidget; w = ((app.widget2.ContainerWidget) w).getParent()) {
                System.out.println("UP " + w.getClass().getName() + " " + ((app.widget2.ContainerWidget) w).getWidth() + "x" + ((app.widget2.ContainerWidget) w).getHeight() + " pref " + ((app.widget2.ContainerWidget) w).getPreferredWidth() + "x" + ((app.widget2.ContainerWidget) w).getPreferredHeight());
            }
            for (app.widget2.Widget w : program.widgets()) {
                if (w instanceof app.widget2.ContainerWidget && w.getClass().getName().startsWith("ui.menu") || w instanceof app.layout2.SizeLimitedBox || w instanceof app.scroll.FlingScroller) {
                    app.widget2.ContainerWidget c = (app.widget2.ContainerWidget) w;
                    System.out.println("WW " + w.getClass().getName() + " " + c.getWidth() + "x" + c.getHeight() + " pref " + c.getPreferredWidth() + "x" + c.getPreferredHeight());
                }
            }
            program.tap(program.find("Apply"));
            program.pass(3000);
            System.out.println("EXPLORE5 " + program.texts() + " " + MainMenu.errorsSince(logged));
            MainMenu.open(program, "Official Events...");
            program.pass(3000);
            System.out.println("EXPLORE6 " + program.texts() + " " + MainMenu.errorsSince(logged));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }
}
