/*
 * Revolt of a piece against its owner. tryCreate decides from random draws and the piece's tile
 * whether a revolt happens and which empire, if any, receives the piece; execute applies it;
 * prepare does nothing. execute hands the piece, the old owner's garrison members and nearby land
 * of the old owner to the new owner, or to no owner. It then freezes the piece's city and adds
 * unrest to it. The Codec writes the piece index, a presence flag and the optional new owner
 * index.
 */
package game.action;

import app.city.City;
import app.city.NodeSet;
import protocol.Rule;
import app.model3.DiplomaticStance;
import app.error.IoException;
import grid.Direction2;
import grid.Direction;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import unit.Unit;
import app.config.Tile;
import app.save.World;

public final class RaidTarget extends Rule {
    public static final Codec SERIALIZER = new Codec();
    /**
     * Index of the revolting piece.
     */
    public Index unit;
    /**
     * Index of the empire receiving the piece, or null when the piece becomes independent.
     */
    public Index targetUnit;

    /**
     * Rolls a revolt of the given unit; a null new owner means the unit becomes independent.
     *
     * @return the revolt, or null if none happens
     */
    public static RaidTarget tryCreate(World world, Unit unit) {
        int roll = world.gameClock.nextInt(100);
        // Each garrison member adds revoltGarrisonFactor to the protection.
        int protection = unit.bin.nodes.size * world.board.zones.revoltGarrisonFactor;
        // The revolt is stopped when the 0..99 draw is at or below the protection. Example: 3
        // members with factor 10 block draws 0..30, and even an empty garrison blocks a draw of 0.
        if (roll <= protection) {
            return null;
        }
        Tile tile = unit.posComp.getTile();
        int i = 0;
        // an armed unit on the same tile prevents the revolt
        for (int layer = 0; layer < Direction.ALL.length; layer++) {
            Unit occupant = tile.getSlot(Direction.ALL[layer]);
            // Any occupant with an active ownership component stops the revolt, whichever empire
            // it belongs to.
            if (occupant != null && occupant.hasOwn && occupant.own.active) {
                return null;
            }
        }
        app.model3.Unit newOwner;
        // The second draw is taken only when revoltDefection is on, because && short-circuits.
        if (world.options.revoltDefection && world.gameClock.nextInt(100) < world.board.zones.defectionChance) {
            int bestLoyalty = Integer.MIN_VALUE;
            newOwner = null;
            for (; i < world.getActorCount(); i++) {
                app.model3.Unit candidate = world.getActorAt(i);
                // Candidates are active empires other than the current owner whose relation with
                // the owner is not ALLIANCE, PROTECTOR or PROTECTORATE.
                if (candidate.active && !candidate.equals(unit.own.city)) {
                    DiplomaticStance relation = unit.own.city.armor.getRelation(candidate);
                    if (relation != DiplomaticStance.ALLIANCE && relation != DiplomaticStance.PROTECTOR && relation != DiplomaticStance.PROTECTORATE) {
                        candidate.updateLoyalty(world);
                        // The candidate with the highest cachedCost wins. Starting from
                        // Integer.MIN_VALUE lets the first eligible candidate take the lead unless
                        // its value is exactly that minimum.
                        if (candidate.cachedCost <= bestLoyalty) {
                            candidate.updateLoyalty(world);
                            // ties are broken at random
                            if (candidate.cachedCost != bestLoyalty || world.gameClock.nextInt(2) != 0) {
                                continue;
                            }
                        }
                        candidate.updateLoyalty(world);
                        bestLoyalty = candidate.cachedCost;
                        newOwner = candidate;
                    }
                }
            }
        } else {
            // Without defection the piece becomes independent.
            newOwner = null;
        }
        RaidTarget revolt = new RaidTarget();
        revolt.unit = unit.id;
        // A null targetUnit stands for independence, which the Codec carries as a false flag.
        revolt.targetUnit = newOwner != null ? newOwner.id : null;
        return revolt;
    }

    @Override
    public final void execute(World world) {
        Unit unit = world.getPieceById(this.unit);
        app.model3.Unit owner = unit.own.city;
        Index target = targetUnit;
        app.model3.Unit newOwner;
        // A null target leaves newOwner null, and that null is passed on to setCity and setOwner
        // below.
        if (target == null) {
            newOwner = null;
        } else {
            newOwner = world.getActorById(target);
        }
        // The old owner's rankB rises only when the piece has a city component and an owner.
        if (unit.hasCiv && owner != null) {
            owner.rankB++;
        }
        // Garrison members owned by the old owner follow the piece; members of other empires keep
        // their owner.
        if (unit.hasBin) {
            for (int i = 0; i < unit.bin.nodes.size; i++) {
                Unit member = unit.bin.getNode(i);
                if (member.hasOwn && owner.equals(member.own.city)) {
                    member.own.setCity(newOwner);
                }
            }
        }
        // owner still holds the old empire after this call, and the tile checks below compare
        // against it.
        unit.own.setCity(newOwner);
                int x = unit.posComp.getPosition().x;
        int y = unit.posComp.getPosition().y;
        // neighbouring land of the old owner goes along unless the old owner still has units there
        for (int d = 0; d < Direction2.ALL.length; d++) {
            Direction2 direction = Direction2.ALL[d];
            int nx = direction.offsetX() + x;
            // offsetY takes x, so the vertical step for a direction can differ between columns.
            int ny = direction.offsetY(x) + y;
            // Neighbours outside the map are skipped before tileAt is called.
            if (world.contains(nx, ny)) {
                Tile tile = world.board.tileAt(nx, ny);
                if (tile.terrain.isLand()) {
                    app.model3.Unit tileOwner = tile.owner;
                    // Only unowned tiles or tiles of the old owner are considered; land of any
                    // other empire is left alone.
                    if (tileOwner == null || owner.equals(tileOwner)) {
                        boolean free = true;
                        // The tile stays as it is if any slot holds a piece of the old owner, or a
                        // piece whose garrison contains one.
                        for (int layer = 0; layer < Direction.ALL.length; layer++) {
                            Unit occupant = tile.getSlot(Direction.ALL[layer]);
                            if (occupant != null) {
                                if (occupant.hasOwn && owner.equals(occupant.own.city)) {
                                    free = false;
                                    break;
                                }
                                if (occupant.hasBin) {
                                    for (int i = 0; ; i++) {
                                        NodeSet garrison = occupant.bin;
                                        if (i >= garrison.nodes.size) {
                                            break;
                                        }
                                        Unit member = garrison.getNode(i);
                                        if (member.hasOwn && owner.equals(member.own.city)) {
                                            free = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (free) {
                            // newOwner may be null, which leaves the tile without an owner.
                            tile.setOwner(newOwner);
                        }
                    }
                }
            }
        }
        if (unit.hasCiv) {
            // A city that revolts is frozen with value 2 and gains revoltUnrest from the zone
            // settings.
            unit.civ.setFrozen(2);
            City city = unit.civ;
            city.setUnrest(city.unrest + world.board.zones.revoltUnrest);
        }
    }

    @Override
    public final void prepare(World world) {}

    @Override
    public final int getTypeId() {
        return 916;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            RaidTarget revolt = new RaidTarget();
            Serializer ids = Index.serializer;
            revolt.unit = (Index) ids.read(reader);
            // The boolean written by writeObject tells whether a new owner index follows.
            if (reader.readBoolean()) {
                revolt.targetUnit = (Index) ids.read(reader);
            } else {
                revolt.targetUnit = null;
            }
            return revolt;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            RaidTarget revolt = (RaidTarget) o;
            Serializer ids = Index.serializer;
            ids.write(writer, revolt.unit);
            if (revolt.targetUnit != null) {
                writer.writeBoolean(true);
                ids.write(writer, revolt.targetUnit);
            } else {
                writer.writeBoolean(false);
            }
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
