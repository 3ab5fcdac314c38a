package com.elrefen.app.user.rom;

import static org.junit.Assert.assertTrue;

import app.gamesetup.MainMenuPage;
import app.markup.RichText;
import app.menu.CaptionOverlay;
import app.menu3.LinkButton;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup2.MarkupFormat;

import java.util.ArrayList;
import java.util.List;

/** The ways the menu job tests walk the main menu. */
final class MainMenu {

    private MainMenu() {
    }

    /** The program at its main menu. */
    static ProgramDriver start() throws Exception {
        ProgramDriver program = new ProgramDriver();
        assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
        return program;
    }

    /** Lets up to ten seconds pass until the condition holds; false when it still fails then. */
    static boolean waitFor(final ProgramDriver program, final java.util.function.BooleanSupplier condition) throws Exception {
        for (int time = 0; time < 10000 && !condition.getAsBoolean(); time += 100) {
            program.pass(100);
        }
        return condition.getAsBoolean();
    }

    /** The errors logged since the given count of them. */
    static String errorsSince(final int count) {
        return ProgramDriver.errors().subList(count, ProgramDriver.errors().size()).toString();
    }

    /** Taps the controls showing the texts one after the other, each once it is laid out. */
    static void open(final ProgramDriver program, final String... texts) throws Exception {
        for (String text : texts) {
            assertTrue(text + " in " + program.texts(), program.runUntil(() -> control(program, text) != null && control(program, text).getWidth() > 0, 200));
            program.tap(control(program, text));
        }
    }

    /** Touches the control showing the text on the screen once it is laid out and a user has seen it. */
    static void touch(final ProgramDriver program, final String text) throws Exception {
        assertTrue(text + " in " + program.texts(), program.runUntil(() -> control(program, text) != null && control(program, text).getWidth() > 0, 200));
        program.pass(100);
        program.touch(control(program, text));
    }

    /** The control showing the text, or the menu's corner button captioned with it. */
    static ContainerWidget control(final ProgramDriver program, final String text) {
        ContainerWidget control = program.find(text);
        for (Widget widget : program.widgets()) {
            if (control == null && widget instanceof CaptionOverlay && text.contentEquals(((CaptionOverlay) widget).caption)) {
                control = (CaptionOverlay) widget;
            }
        }
        return control;
    }

    /** The texts of the documents shown. */
    static List<String> documents(final ProgramDriver program) {
        List<String> documents = new ArrayList<>();
        for (Widget widget : program.widgets()) {
            RichText document = widget instanceof LinkButton ? ((LinkButton) widget).target : null;
            if (document != null) {
                documents.add(document.render(MarkupFormat.TEXT, null));
            }
        }
        return documents;
    }

    /** The first widget of the type shown after the text, as the control of that text's row. */
    static <T> T after(final ProgramDriver program, final String text, final Class<T> type) {
        boolean row = false;
        for (Widget widget : program.widgets()) {
            row |= text.equals(ProgramDriver.textOf(widget));
            if (row && type.isInstance(widget)) {
                return type.cast(widget);
            }
        }
        return null;
    }

    /** The first widget of the type shown. */
    static <T> T first(final ProgramDriver program, final Class<T> type) {
        for (Widget widget : program.widgets()) {
            if (type.isInstance(widget)) {
                return type.cast(widget);
            }
        }
        return null;
    }
}
