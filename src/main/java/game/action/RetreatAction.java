package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

/**
 * Rule reporting that an actor has perished: the actor stops being active.
 */
public final class RetreatAction extends Rule {

    public static final Codec serializer = new Codec();

    public Index target;

    @Override
    public final void execute(final World world) {
        world.getActorById(this.target).active = false;
    }

    @Override
    public final void prepare(final World world) {
    }

    @Override
    public final int getTypeId() {
        return 909;
    }

    /**
     * Happiness the given nation gains from this one perishing: the "enemy vanished" bonus of the
     * world's config for a nation at war with it, else 0. Without a nation it is 0.
     */
    public final int computeRelationBonus(final World world, final Unit nation) {
        final Unit perished = world.getActorById(this.target);
        if (nation == null || perished == null || nation.equals(perished)) {
            return 0;
        }
        return nation.armor.getRelation(perished) == DiplomaticStance.AT_WAR ? world.board.zones.victoryBonus : 0;
    }

    /**
     * Funds the perished nation leaves to the nation that eliminated it: its treasury.
     */
    public final int refreshOwner(final World world) {
        return world.getActorById(this.target).health;
    }

    /**
     * Body of the rule: the actor id alone.
     */
    public static final class Codec extends Serializer {

        @Override
        public final Object readObject(final LookaheadReader reader, final int version) {
            RetreatAction action = new RetreatAction();
            action.target = Index.serializer.read(reader);
            return action;
        }

        @Override
        public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
            Index.serializer.write(writer, ((RetreatAction) value).target);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
