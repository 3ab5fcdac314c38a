package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.EditField;
import app.menu3.TextArea;
import app.progression.CompetitionFormat;
import app.progression.GameRecord;
import app.schedule.DailyLimit;
import app.ui4.ActionButton;
import app.ui4.ColorPicker;
import app.version.SimpleVersion;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import clock.Tick;
import clock.TimingRules;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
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

    /** The texts shown, those of the views that show a text widget of their own among them. */
    static List<String> shown(final ProgramDriver program) {
        List<String> texts = new ArrayList<>();
        for (Widget widget : program.widgets()) {
            String text = ProgramDriver.textOf(widget instanceof ViewDelegate ? ((ViewDelegate<?>) widget).delegate.getTarget() : widget);
            if (text != null) {
                texts.add(text);
            }
        }
        return texts;
    }

    /**
     * An administrator signed in, with a game template of its own on the Duel map, kept by the test's own call
     * (the program saves a template only from the editor its host opens, which this host lacks).
     */
    static ProgramDriver administratorWithATemplate() throws Exception {
        ProgramDriver program = OpenersTest.startAtTheMenu();
        SignInTest.signUp(program, "root", "secret");
        program.server.makeRoot("root");
        GameRecord rapid = new GameRecord();
        rapid.timing = TimingRules.create(TimingRules.TimingMode.TB_CONCURRENT, 600000L, DailyLimit.create(), Tick.of(30L));
        rapid.playerCount = 2;
        rapid.name = "Duel";
        rapid.gameType = new SimpleVersion(1, 0, 0);
        rapid.scenario = program.server.putPack("root", Files.readAllBytes(Paths.get("src/main/assets/map/map_" + MapDownloadTest.DUEL + ".donb")));
        program.server.putTemplate("root", "Rapid Duel", rapid);
        SignInTest.signInFromTheMenu(program, "root", "secret");
        assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
        return program;
    }

    /** Opens a new event in the administrator's schedule and gives it a name and a text. */
    static void startAnEvent(final ProgramDriver program) throws Exception {
        MainMenu.open(program, "Multiplayer Hub", "Admin...", "Events...", "Schedule...");
        assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Add Event:") != null, 100));
        program.tap(MainMenu.after(program, "Add Event:", ActionButton.class));
        assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Event is Active") != null, 100));
        program.tap(MainMenu.after(program, "Live: ", CheckBox.class));
        program.type(MainMenu.after(program, "Name: ", TextArea.class), "Sunday Cup {YEAR}");
        program.type(MainMenu.after(program, "Info: ", EditField.class), "A rapid duel every hour.");
    }

    /** Chooses the event's room, template and preparation time, and applies it. */
    static void applyTheEvent(final ProgramDriver program) throws Exception {
        choose(program, "Room: ", "Room");
        choose(program, "Ware: ", "Rapid Duel");
        choose(program, "Prep: ", Translations.translateFormat("PrepareAtX[i18n]: Prepare @ {0}", TimingRules.formatSpan(CompetitionFormat.DURATIONS[3], false)));
        MainMenu.open(program, "Apply");
        assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Sunday Cup {YEAR}") && program.find("Apply") == null, 100));
    }

    @Test
    public void theAdministratorsTemplatesAreListed() throws Exception {
        try (ProgramDriver program = administratorWithATemplate()) {
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Multiplayer Hub", "Admin...", "Events...", "Templates...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Add Template:") != null && program.texts().contains("Rapid Duel"), 100));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    /** A quick game made from the administrator's template is listed, under its name, with the events. */
    @Test
    public void theQuickGamesAreListedWithTheEvents() throws Exception {
        try (ProgramDriver program = administratorWithATemplate()) {
            program.server.putQuickGame("Hourly Duel", "Rapid Duel");
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Multiplayer Hub", "Admin...", "Events...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Hourly Duel"), 100));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    @Test
    public void anEventTheAdministratorSchedulesIsListedInOfficialEvents() throws Exception {
        try (ProgramDriver program = administratorWithATemplate()) {
            int logged = ProgramDriver.errors().size();
            startAnEvent(program);
            applyTheEvent(program);
            MainMenu.open(program, "Official Events...");
            // its next run, announced by the pool service under the name with the run's year filled in
            assertTrue(shown(program).toString(), program.runUntil(() -> shown(program).stream().anyMatch(text -> text.matches("Sunday Cup \\d{4}")), 100));
            assertTrue(shown(program).toString(), shown(program).stream().noneMatch(text -> text.startsWith("Sunday Cup {YEAR} - ")));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    /** A new event's tint stays transparent, as the program makes it, until the opacity toggle beside it makes it opaque. */
    @Test
    public void anEventsTintIsMadeOpaqueByTheOpacityToggle() throws Exception {
        try (ProgramDriver program = administratorWithATemplate()) {
            startAnEvent(program);
            ColorPicker tint = MainMenu.after(program, "Tint: ", ColorPicker.class);
            assertEquals(0, tint.getColor());
            MainMenu.open(program, "AA \u21ba");
            assertEquals(0xFF000000, tint.getColor());
        }
    }

    /** An event whose name holds neither placeholder is refused, the message showing both as they are typed. */
    @Test
    public void anEventNameWithoutAPlaceholderIsRefused() throws Exception {
        try (ProgramDriver program = administratorWithATemplate()) {
            MainMenu.open(program, "Multiplayer Hub", "Admin...", "Events...", "Schedule...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Add Event:") != null, 100));
            program.tap(MainMenu.after(program, "Add Event:", ActionButton.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Event is Active") != null, 100));
            program.type(MainMenu.after(program, "Name: ", TextArea.class), "Sunday Cup");
            choose(program, "Room: ", "Room");
            choose(program, "Ware: ", "Rapid Duel");
            MainMenu.open(program, "Apply");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Name needs to contain \"{ITER}\" or \"{YEAR}\"."), 100));
        }
    }
}
