/*
 * Sets the dead field of the actor named by target to the value carried in visible, so true marks
 * it dead and false clears the field.
 */
package game.action;

import app.ids.Index;
import app.save.World;
import protocol.Rule;

public final class PresetFlag extends Rule {

    @Override
    public void execute(final World world) {
        world.getActorById(this.target).dead = this.visible;
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 309;
    }

    public Index target;
    public boolean  visible;

    public static final PresetFlagCodec CODEC = new PresetFlagCodec();

}
