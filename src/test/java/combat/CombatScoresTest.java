/*
 * Checks the war-declaration penalty that CombatScores reports, after declare has put nations at
 * war with the zones' aggressor rates set by the test.
 */
package combat;

import static org.junit.Assert.assertEquals;

import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;
import app.save.WorldTest;
import org.junit.Test;

/** The happiness penalty for declaring war, as MoveOrder declares it when a nation attacks. */
public class CombatScoresTest {

    /**
     * Both sides end up AT_WAR; the two calls differ only in the flag, true on the attacker's side
     * and false on the target's.
     */
    private static void declare(final Unit attacker, final Unit target) {
        attacker.armor.setStance(target, DiplomaticStance.AT_WAR, true);
        target.armor.setStance(attacker, DiplomaticStance.AT_WAR, false);
    }

    @Test
    public void onlyTheDeclaringNationsPayCappedPerDeclaration() {
        final World world = WorldTest.small(1, 3);
        world.board.zones.aggressorPerTurn = -2;
        world.board.zones.aggressorSecondaryPerTurn = -1;
        final Unit a = world.getActorAt(0), b = world.getActorAt(1), c = world.getActorAt(2);
        declare(a, b);
        assertEquals(-2000, CombatScores.getAllyScore(world, a, b));
        assertEquals(0, CombatScores.getTotalAllyDamage(world, b));
        declare(c, b);
        // The expected values are the rates times 1000: -2 gives -2000 for a's single declaration,
        // and -2 plus -1 gives -3000 once c also declares on b.
        assertEquals(-3000, CombatScores.getTotalAllyDamage(world, a));
        assertEquals(0, CombatScores.getAllyScore(world, a, c));
    }
}
