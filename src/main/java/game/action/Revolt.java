package game.action;

import app.city.City;
import component.Garrison;
import core.Action;
import app.model3.DiplomaticStance;
import app.error.IoException;
import game.Game;
import grid.Direction2;
import geo.Layer;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import unit.Unit;
import app.config.Tile;
import app.save.World;

public final class Revolt extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id unitId;
    public Id newOwnerId;

    /**
     * Rolls a revolt of the given unit; a null new owner means the unit becomes independent.
     *
     * @return the revolt, or null if none happens
     */
    public static Revolt tryCreate(Game game, Unit unit) {
        int roll = game.random.nextInt(100);
        // Each garrisoned unit raises protection by revoltGarrisonFactor; roll 0..99 at or below
        // it cancels the revolt, so protection 99 or more always blocks.
        int protection = unit.garrison.units.size * game.world.settings.revoltGarrisonFactor;
        if (roll <= protection) {
            return null;
        }
        Tile tile = unit.location.getTile();
        int i = 0;
        // an armed unit on the same tile prevents the revolt
        for (int layer = 0; layer < Layer.VALUES.length; layer++) {
            Unit occupant = tile.getUnit(Layer.VALUES[layer]);
            if (occupant != null && occupant.owned && occupant.own.armed) {
                return null;
            }
        }
        app.model3.Unit newOwner;
        // With defection enabled and the roll below defectionChance, the unit goes to a living
        // empire other than its owner that is not allied, protector or protectorate of it; if none
        // qualifies it becomes independent.
        if (game.rules.revoltDefection && game.random.nextInt(100) < game.world.settings.defectionChance) {
            int bestLoyalty = Integer.MIN_VALUE;
            newOwner = null;
            for (; i < game.getEmpireCount(); i++) {
                app.model3.Unit candidate = game.getEmpireAt(i);
                if (candidate.alive && !candidate.equals(unit.own.city)) {
                    DiplomaticStance relation = unit.own.city.diplomacy.getStatus(candidate);
                    if (relation != DiplomaticStance.ALLIANCE && relation != DiplomaticStance.PROTECTOR && relation != DiplomaticStance.PROTECTORATE) {
                        candidate.updateLoyalty(game);
                        // The candidate with the highest loyalty wins; on an equal value a coin
                        // flip decides whether it replaces the current best.
                        if (candidate.loyalty <= bestLoyalty) {
                            candidate.updateLoyalty(game);
                            // ties are broken at random
                            if (candidate.loyalty != bestLoyalty || game.random.nextInt(2) != 0) {
                                continue;
                            }
                        }
                        candidate.updateLoyalty(game);
                        bestLoyalty = candidate.loyalty;
                        newOwner = candidate;
                    }
                }
            }
        } else {
            newOwner = null;
        }
        Revolt revolt = new Revolt();
        revolt.unitId = unit.id;
        revolt.newOwnerId = newOwner != null ? newOwner.id : null;
        return revolt;
    }

    @Override
    public final void applyEvent(Game game) {
        Unit unit = game.getUnit(this.unitId);
        app.model3.Unit owner = unit.own.city;
        Id target = newOwnerId;
        app.model3.Unit newOwner;
        if (target == null) {
            newOwner = null;
        } else {
            newOwner = game.getEmpire(target);
        }
        // Only cities add to the old owner's revolt count.
        if (unit.isCity && owner != null) {
            owner.revoltCount++;
        }
        if (unit.hasGarrison) {
            for (int i = 0; i < unit.garrison.units.size; i++) {
                Unit member = unit.garrison.getUnit(i);
                // Garrison members of the old owner change side along with the unit; others keep
                // their owner.
                if (member.owned && owner.equals(member.own.city)) {
                    member.own.setOwner(newOwner);
                }
            }
        }
        unit.own.setOwner(newOwner);
        World world = game.world;
        short x = unit.location.getPoint().x;
        short y = unit.location.getPoint().y;
        // neighbouring land of the old owner goes along unless the old owner still has units there
        for (int d = 0; d < Direction2.ALL.length; d++) {
            Direction2 direction = Direction2.ALL[d];
            int nx = direction.offsetX() + x;
            int ny = direction.offsetY(x) + y;
            if (world.contains(nx, ny)) {
                Tile tile = world.getTile(nx, ny);
                if (tile.isLand()) {
                    app.model3.Unit tileOwner = tile.owner;
                    if (tileOwner == null || owner.equals(tileOwner)) {
                        boolean free = true;
                        for (int layer = 0; layer < Layer.VALUES.length; layer++) {
                            Unit occupant = tile.getUnit(Layer.VALUES[layer]);
                            if (occupant != null) {
                                if (occupant.owned && owner.equals(occupant.own.city)) {
                                    free = false;
                                    break;
                                }
                                if (occupant.hasGarrison) {
                                    for (int i = 0; ; i++) {
                                        Garrison garrison = occupant.garrison;
                                        if (i >= garrison.units.size) {
                                            break;
                                        }
                                        Unit member = garrison.getUnit(i);
                                        if (member.owned && owner.equals(member.own.city)) {
                                            free = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (free) {
                            tile.setOwner(newOwner);
                        }
                    }
                }
            }
        }
        if (unit.isCity) {
            // A revolted city gets state 2 and revoltUnrest added to its unrest.
            unit.city.setState(2);
            City city = unit.city;
            city.setUnrest(city.unrest + game.world.settings.revoltUnrest);
        }
    }

    @Override
    public final void apply(Game game) {}

    @Override
    public final int getTypeId() {
        return 916;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            Revolt revolt = new Revolt();
            Serializer ids = Id.SERIALIZER;
            revolt.unitId = (Id) ids.read(reader);
            // A boolean flag marks whether a new owner id follows; without it the unit becomes
            // independent.
            if (reader.readBoolean()) {
                revolt.newOwnerId = (Id) ids.read(reader);
            } else {
                revolt.newOwnerId = null;
            }
            return revolt;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            Revolt revolt = (Revolt) o;
            Serializer ids = Id.SERIALIZER;
            ids.serialize(writer, revolt.unitId);
            if (revolt.newOwnerId != null) {
                writer.writeBoolean(true);
                ids.serialize(writer, revolt.newOwnerId);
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
