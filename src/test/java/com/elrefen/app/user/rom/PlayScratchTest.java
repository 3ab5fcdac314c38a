package com.elrefen.app.user.rom;

import static org.junit.Assert.assertTrue;

import app.factory.StatePlay;
import app.gamesetup.NewGameScreen;
import app.menu3.Dropdown;
import app.widget2.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayScratchTest {

    static void dump(ProgramDriver program) {
        StringBuilder b = new StringBuilder();
        dumpTree(app.ui6.Layouts.debugOverlay, 0, b);
        System.out.println("TREE\n" + b);
    }

    static void dumpTree(Widget w, int depth, StringBuilder b) {
        if (w == null) return;
        for (int i = 0; i < depth; i++) b.append(' ');
        b.append(w.getClass().getName()).append(w.isVisible() ? "" : " (hidden)").append(' ').append(ProgramDriver.textOf(w));
        if (w instanceof app.widget2.ContainerWidget) b.append(" w=").append(((app.widget2.ContainerWidget) w).getWidth());
        b.append('\n');
        for (int i = 0; i < w.getChildCount(); i++) dumpTree(w.childAt(i), depth + 1, b);
        if (w instanceof app.widget2.FocusContainer) {
            for (int i = 0; i < ((app.widget2.FocusContainer) w).children.size; i++) dumpTree(((app.widget2.FocusContainer) w).children.get(i), depth + 1, b);
        }
    }

    @Test
    public void play() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            MainMenu.open(program, "Single Player", "New Game");
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof NewGameScreen, 100));
            assertTrue(program.runUntil(() -> program.texts().contains("Duel"), 100));
            program.tap(MainMenu.after(program, "Duel", Dropdown.class));
            assertTrue(program.runUntil(() -> program.texts().contains("Nations: 2, Groups: 2"), 100));
            program.pass(200);
            program.tap(MainMenu.after(program, "Red against Blue.", Dropdown.class));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Game Setup")));
            MainMenu.open(program, "Create");
            assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
            program.pass(1000);
            dump(program);
            app.battle.BattleScreen s = (app.battle.BattleScreen) program.top();
            System.out.println("PANEL root=" + s.playPanel.padding + " list=" + s.playPanel.optionsList + " frames=" + s.playPanel.frameCounter + " state=" + s.game.getState());
            game.ui.OptionsList list = s.playPanel.optionsList;
            app.menu3.Dropdown2 view = ((app.ui4.SelectableList.SelectableListImpl) list.delegate).view;
            System.out.println("LIST items=" + view.menu.items.size + " enabled=" + view.enabledState + " attached=" + view.isAttached() + " first=" + view.getItemText(0));
            program.tap(list);
            program.pass(200);
            System.out.println("LIST state=" + view.state + " open=" + view.isOpen());
            program.tap((app.widget2.ContainerWidget) view.menu.layout.childAt(0));
            program.pass(200);
            System.out.println("PICKED " + list.getSelected() + " join=" + s.playPanel.joinButton.enabledState);
            program.tap(s.playPanel.joinButton);
            program.pass(2000);
            System.out.println("JOINED state=" + s.game.getState() + " turn=" + s.game.getTurnState() + " phase=" + s.phase);
            dump(program);
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }
}
