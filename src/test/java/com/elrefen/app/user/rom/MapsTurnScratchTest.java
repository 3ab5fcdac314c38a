package com.elrefen.app.user.rom;

import static org.junit.Assert.assertTrue;

import app.battle.BattleScreen;
import app.factory.StatePlay;
import app.menu3.Dropdown;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch (helper maps). */
@RunWith(RobolectricTestRunner.class)
public class MapsTurnScratchTest {
    @Test
    public void turn() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            MainMenu.open(program, "Single Player", "New Game");
            assertTrue(program.runUntil(() -> program.texts().contains("Duel"), 100));
            program.tap(MainMenu.after(program, "Duel", Dropdown.class));
            assertTrue(program.runUntil(() -> program.texts().contains("Nations: 2, Groups: 2"), 100));
            program.pass(200);
            program.tap(MainMenu.after(program, "Red against Blue.", Dropdown.class));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Game Setup")));
            MainMenu.open(program, "Create");
            assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
            BattleScreen screen = (BattleScreen) program.top();
            System.out.println("STATE0 " + screen.game.getState());
            app.save.WorldState ws = ((ai.SessionHost) screen.game).worldState;
            System.out.println("SEATS " + ws.size());
            for (int i = 0; i < ws.size(); i++) System.out.println("SEAT " + ws.createAt(i).game.user + " unit " + screen.game.getWorld().getUnitFor(ws.createAt(i).game.user));
            for (int i = 0; i < screen.game.getWorld().getActorCount(); i++) System.out.println("ACTOR " + screen.game.getWorld().getActorAt(i).active + " " + screen.game.getWorld().getActorAt(i).hasOwner());
            program.pass(500);
            Dropdown join = null;
            for (app.widget2.Widget w : program.widgets()) if (w instanceof Dropdown && "Join".equals(ProgramDriver.textOf(w))) join = (Dropdown) w;
            System.out.println("JOINL " + join + " " + (join == null ? null : join.listener.getClass()));
            app.menu3.Dropdown2 nations = null;
            for (app.widget2.Widget w : program.widgets()) if (w instanceof app.menu3.Dropdown2 && ((app.menu3.Dropdown2) w).getItemCount() == 2 && "Red".equals(String.valueOf(((app.menu3.Dropdown2) w).getItemText(0)))) nations = (app.menu3.Dropdown2) w;
            System.out.println("NATIONS " + nations + " pressed " + (nations == null ? null : nations.isPressed()));
            program.tap(nations);
            program.pass(300);
            java.util.List<String> tx = program.texts(); System.out.println("T2 " + tx.subList(Math.max(0, tx.size() - 12), tx.size()));
            program.tap(program.find("Red"));
            program.pass(300);
            System.out.println("SEL " + nations.selectedIndex + " join pressed " + join.isPressed());
            program.tap(join);
            program.pass(1000);
            System.out.println("STATE1 " + screen.game.getState() + " " + screen.game.getWorld().getTurnState() + " rules " + screen.game.getRules());
            String t = program.texts().toString(); System.out.println("T1 " + t.substring(Math.max(0, t.length() - 1500)));
            for (app.widget2.Widget w : program.widgets()) { String x = ProgramDriver.textOf(w); if (x != null && x.length() < 12) System.out.println("W " + w.getClass().getSimpleName() + " '" + x + "'"); }
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }
}
