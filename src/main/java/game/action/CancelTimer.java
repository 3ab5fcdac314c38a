/*
 * Detaches a piece from its city. cancel takes the actor's occupation, bumps the previous city's
 * rankB when the actor has a civ, clears the occupation's city, and adds the board's
 * settlementOwnerChanges to the civ's happiness. execute runs cancel on the piece named by target.
 */
package game.action;

import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class CancelTimer extends Rule {
    public static void cancel(World world, unit.Unit actor) {
        var occupation = actor.own;
        Unit prevCity = occupation.city;
        if (actor.hasCiv && prevCity != null) {
            ++prevCity.rankB;
        }

        occupation.setCity(null);
        actor.civ.setHappiness(actor.civ.happiness + world.board.zones.settlementOwnerChanges);
    }

    @Override
    public void execute(final World world) {
        CancelTimer.cancel(world, world.getPieceById(this.target));
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 416;
    }
    public Index target;

    public static final CancelTimerCodec CODEC = new CancelTimerCodec();

}
