/*
 * Checks that RenameEmpire takes its cost from the payer's health, ownCost for renaming its own
 * empire and otherCost for another's, and sets the target's label.
 */
package game.action;

import static org.junit.Assert.assertEquals;

import app.model3.Unit;
import app.save.World;
import app.save.WorldTest;
import org.junit.Test;

/** Renaming an empire: the payer is charged less for its own empire than for another's. */
public class RenameEmpireTest {

    private static void rename(final World world, final Unit payer, final Unit target) {
        final RenameEmpire action = new RenameEmpire();
        action.payerId = payer.id;
        action.targetId = target.id;
        action.name = "North";
        action.apply(world);
    }

    @Test
    public void ownNameCostsOwnCostOtherNameCostsOtherCost() {
        final World world = WorldTest.small(1, 2);
        final Unit a = world.getActorAt(0), b = world.getActorAt(1);
        rename(world, a, a);
        // Health starts at 1000 here, so each expected value subtracts every cost charged so far;
        // the second rename stacks otherCost on top of ownCost.
        assertEquals(1000 - world.board.costs.ownCost, a.health);
        rename(world, a, b);
        assertEquals(1000 - world.board.costs.ownCost - world.board.costs.otherCost, a.health);
        assertEquals("North", b.label);
    }
}
