/*
 * Tracks where a unit sits, either in its layer slot on a tile or in a host unit's bin, and
 * decides where it may go. canLoad and its variants try anyHostAllows, a scan for an accepting
 * host, before canPlaceOn, a claim on the bare slot; placeOnTile repeats both steps in that order
 * to actually move the unit. linkTo and placeOnTile call detach first, so the unit leaves its old
 * place before taking the new one. canEnter turns tile ownership, diplomatic stance and world
 * options into the yes or no that canPlaceOn and canUnload rely on.
 */
package app.city;

import app.config.TileMap;
import app.config.Tile;
import app.error.UncheckedException;
import app.model3.DiplomaticStance;
import app.save.World;
import grid.Coordinate;
import grid.Direction2;
import grid.Direction;
import unit.Unit;

/**
 * A unit placed on a map tile or inside another unit.
 */
public final class Transported extends ValueHolder
{
    public static final TransportedSerializer serializer =
        new TransportedSerializer();

    /**
     * getPosition, getTile and detach all check host before tile, so a unit inside a host is
     * located through that host even if tile is also set.
     */
    public Unit host;
    public Tile tile;

    public boolean canLoad (World world, Tile t, boolean force)
    {
        return
            anyHostAllows (world, t, force, false) ||
            canPlaceOn (world, t, force, false);
    }

    public boolean canLoadAt (World world, Coordinate c)
    {
        return canLoad (world, world.board.tileAt (c.x, c.y), false);
    }

    public boolean canLoadAtForced (World world, Coordinate c)
    {
        return canLoad (world, world.board.tileAt (c.x, c.y), true);
    }

    /**
     * Like {@link #canLoad} without forcing, but checking every layer of the
     * tile.
     */
    public boolean canLoadOnAllLayers (World world, Tile t)
    {
        // With restrict set, the host scan gives up when slot 0 or 2 holds a unit that cannot take
        // this one, and canPlaceOn examines every layer instead of only the unit's own.
        return
            anyHostAllows (world, t, false, true) ||
            canPlaceOn (world, t, false, true);
    }

    /** Same as {@link #canLoad}: whether a path may lead the unit through the tile. */
    public boolean canPassThrough (World world, Tile t, boolean force)
    {
        return canLoad (world, t, force);
    }

    /** Same as {@link #canLoadOnAllLayers}. */
    public boolean canLoadFromTile (World world, Tile t)
    {
        return canLoadOnAllLayers (world, t);
    }

    /**
     * True when some unit on the tile, or a unit held directly inside one, can take the unit in.
     * Layers are scanned from the last in Direction.ALL to the first.
     */
    public boolean anyHostAllows
        (
            World world,
            Tile t,
            boolean force,
            boolean restrict
        )
    {
        if (restrict)
        {
            Unit a;

            a = t.slots [0];

            if (a != null)
            {
                if (!a.hasBin || !a.bin.matches (world, target, false))
                {
                    return false;
                }
            }

            a = t.slots [2];

            if (a != null)
            {
                if (!a.hasBin || !a.bin.matches (world, target, false))
                {
                    return false;
                }
            }
        }

        // Layers run last to first, each occupant before the units in its bin, and only one level
        // of nesting is searched; placeOnTile scans the same way, so with force and restrict off a
        // true here means placeOnTile will find a host.
        for (int i = (Direction.ALL.length - 1); i >= 0; --i)
        {
            Unit u = t.getSlot (Direction.ALL [i]);

            if (u == null)
            {
                continue;
            }

            if (canEnterHost (world, u, force))
            {
                return true;
            }

            if (u.hasBin)
            {
                for (int j = 0; j < u.bin.nodes.size; ++j)
                {
                    if
                    (
                        canEnterHost (world, u.bin.getNode (j), force)
                    )
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean canEnterHost
        (
            World world,
            Unit h,
            boolean force
        )
    {
        return
            h != null && h.hasBin &&
            h.bin.matches (world, target, force);
    }

    /**
     * Recursively searches h and its bin contents for a unit, other than the target and the
     * current host, whose bin blueprint accepts the target's definition. The current host or a
     * refusing unit is no answer itself, but its contents are still searched; with h equal to host
     * and an accepting child c, the loop reaches c and returns true.
     */
    public boolean isNestedIn (Unit h)
    {
        if (h == null || h == target || !h.hasBin)
        {
            return false;
        }

        if (h == host || !h.binBlueprint.accepts (target.def))
        {
            for (int i = 0; i < h.bin.nodes.size; ++i)
            {
                if (isNestedIn (h.bin.getNode (i)))
                {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Determines whether the unit inside {@code this} may be placed on the
     * specified tile.
     *
     * @param world
     *            the overall context.
     *
     * @param t
     *            the tile to check.
     *
     * @param force
     *            determines whether checks may be overruled by forcing.
     *
     * @param restrict
     *            determines whether to check all layers of the tile.
     *
     * @see #canEnter
     *
     * @return whether the unit may be placed.
     */
    public boolean canPlaceOn
        (
            World world,
            Tile t,
            boolean force,
            boolean restrict
        )
    {
        var tr = target;

        // A unit already in its own layer slot on this tile counts as placeable, so it never
        // blocks itself.
        if (t.getSlot (tr.pos.layer) == tr)
        {
            return true;
        }

        if (!tr.pos.canStopOn (world, t))
        {
            return false;
        }

        // Without restrict only the unit's own layer is examined; with it, every layer in
        // Direction.ALL.
        int loop = restrict ? Direction.ALL.length : 1;

        for (int i = 0; i < loop; ++i)
        {
            var e =
                (restrict)
                ? t.getSlot (Direction.ALL [i])
                : t.getSlot (tr.pos.layer);

            // An empty slot passes if the unit may enter the tile, or if it is mobile and stands
            // on a tile it cannot enter, so a unit in territory it may not enter can still move
            // away.
            if (e == null)
            {
                if
                (
                    canEnter (world, t) ||
                    (
                        tr.hasMov &&
                        tr.posComp.hasTile () &&
                        !canEnter (world, tr.posComp.getTile())
                    )
                )
                {
                    continue;
                }

                return false;
            }
            else if
            (
                tr.hasOwn && e.hasOwn &&
                (tr.own.city == e.own.city)
            )
            {
                // A same-city occupant blocks even when forced; both units must be owned, and the
                // cities are compared by reference.
                return false;
            }

            Direction l0 = tr.pos.layer;
            Direction l1 = e.pos.layer;

            if
            (
                l0 != l1 && l1 == Direction.BASE &&
                e.hasBin && !e.hasOwn
            )
            {
                /*
                 * An unowned container on the base layer only blocks while
                 * it is itself unowned and holds exactly one unit.
                 */

                if (e.bin.target.hasOwn || (e.bin.nodes.size != 1))
                {
                    continue;
                }
            }

            // Any other occupant blocks unless the call is forced and the occupant is armed, and
            // an owned occupant whose ownBlueprint is locked blocks even then.
            if (!force || !e.hasArm || (e.hasOwn && e.ownBlueprint.locked))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Host takes priority, so if both fields are set only the host link is cleared. The tile
     * branch empties the slot for the target's current layer whatever it holds; nothing happens
     * when both fields are null.
     */
    public void detach ()
    {
        if (host != null)
        {
            host.bin.nodes.remove (target);
            host = null;
        }
        else if (tile != null)
        {
            tile.setSlot (target.pos.layer, null);
            tile = null;
        }
    }

    /**
     * A hosted unit reports its host's position; the result is null when neither host nor tile is
     * set.
     */
    public Coordinate getPosition ()
    {
        return
            (
                host != null ? host.posComp.getPosition() :
                (tile != null) ? tile.position : null
            );
    }

    /** Same as {@link #getPosition}. */
    public Coordinate getCoordinate ()
    {
        return getPosition ();
    }

    public Tile getTile ()
    {
        return
            (host != null) ? host.posComp.getTile() :
            tile;
    }

    /**
     * Immobile units never unload. A unit on a tile it may not enter can always unload; otherwise
     * it is refused unless legacyFlagO is on and it has a city, and then only a tile owned by
     * another party that the city is neither allied with nor at war with allows it.
     */
    public boolean canUnload (World world)
    {
        var tr = target;

        if (tr.hasMov && tr.movBlueprint.immobile)
        {
            return false;
        }

        Tile t0 = target.posComp.getTile();

        if (!canEnter (world, t0))
        {
            return true;
        }
        else if
        (
            !world.options.legacyFlagO ||
            !tr.hasOwn || !tr.own.hasCity ()
        )
        {
            return false;
        }

        app.model3.Unit cd = tr.own.city;
        // t1 comes from this holder, so for a hosted unit it is the host's tile, while t0 above
        // comes from the unit's posComp.
        Tile t1 = getTile();

        if (t1 != null && t1.hasOwner () && !t1.isOwnedBy (cd))
        {
            DiplomaticStance st = cd.armor.getStance (t1.owner);

            if (!st.allied && (st != DiplomaticStance.AT_WAR))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines whether this unit may enter the specified tile.
     *
     * @param world the overall context.
     *
     * @param t the tile to check
     *
     * @return whether the unit may enter the tile.
     */
    public boolean canEnter (World world, Tile t)
    {
        var tr = target;

        // Entry is free when zones are ignored, the unit is immobile, the tile is unowned, the
        // unit lacks an owner or city, or the tile belongs to the unit's own city.
        if
        (
            world.options.ignoresZones () ||
            (tr.hasMov && tr.movBlueprint.immobile) ||
            !t.hasOwner () || !tr.hasOwn || !tr.own.hasCity () ||
            t.isOwnedBy (tr.own.city)
        )
        {
            return true;
        }

        // War is read from the owner's stance toward the city; the option choice below uses the
        // city's stance toward the owner.
        if (t.owner.armor.getStance (tr.own.city) == DiplomaticStance.AT_WAR)
        {
            return true;
        }
        else if (world.options.blocksAll ())
        {
            return false;
        }

        app.model3.Unit cd = tr.own.city;

        DiplomaticStance st = cd.armor.getStance (t.owner);
        boolean active = tr.own.active;
        boolean allied = st.allied;

        // The four flags cover every case: active and allied uses allEnabledB, active and not
        // allied allEnabledD, inactive and allied allEnabledA, inactive and not allied
        // allEnabledC; for example, an inactive unit entering a non-allied owner's tile gets
        // allEnabledC.
        if (active)
        {
            return
                (allied)
                ? world.options.allEnabledB
                : world.options.allEnabledD;
        }
        else
        {
            return
                (allied)
                ? world.options.allEnabledA
                : world.options.allEnabledC;
        }
    }

    public void placeOnTile (World world, Tile tile)
    {
        // An accepting host found by the same scan as anyHostAllows takes the unit, leaving this
        // tile's slot untouched.
        for (int i = (Direction.ALL.length - 1); i >= 0; --i)
        {
            Unit u = tile.getSlot (Direction.ALL [i]);

            if (u == null)
            {
                continue;
            }
            else if (canEnterHost (world, u, false))
            {
                linkTo (world, u);

                return;
            }
            else if (u.hasBin)
            {
                for (int j = 0; j < u.bin.nodes.size; ++j)
                {
                    Unit v = u.bin.getNode (j);

                    if (canEnterHost (world, v, false))
                    {
                        linkTo (world, v);

                        return;
                    }
                }
            }
        }

        // canLoad with force off is true exactly when this method will not throw, since both run
        // the same host scan and the same unforced, single-layer canPlaceOn.
        if (!canPlaceOn (world, tile, false, false))
        {
            throw new UncheckedException
            (
                "Cannot place " + target.def.toString() + " on tile " + tile + "."
            );
        }

        // detach must run before the new tile is stored: it clears the slot of whatever tile field
        // it finds and then nulls that field, so the reverse order would empty the new slot.
        detach();

        this.tile = tile;
        var tr = target;
        tile.setSlot (tr.pos.layer, tr);
    }

    public void linkTo (World world, Unit host)
    {
        if (!canEnterHost (world, host, false))
        {
            throw new UncheckedException
            (
                "Cannot put into host: " + target + " => " + host + "."
            );
        }

        detach();

        this.host = host;

        var unit = target;
        var bin = host.bin;

        // The contains check keeps the unit from being listed twice; host is set either way, and
        // an owned container without a city takes the loaded unit's city.
        if (!bin.nodes.contains (unit) && bin.matches (world, unit, false))
        {
            bin.nodes.add (unit);

            if (bin.target.hasOwn && (bin.target.own.city == null))
            {
                bin.target.own.setCity (unit.own.city);
            }
        }
    }

    @Override
    public String toString ()
    {
        return
            (host != null) ?
            host.def.name + "(" + host.toString() + ")" :
            getPosition().toString();
    }

    /**
     * Holds the layer a unit occupies plus flags that canStopOn consults for features, terrain and
     * the map border; allowsRotated is carried and serialized but canStopOn does not read it.
     */
    public static final class PathRules extends ValueHolder.NestedHolder
    {
        public static final PathRulesSerializer serializer =
            new PathRulesSerializer();

        public boolean
            allowsFlying,
            allowsBlocked,
            allowsEmpty,
            allowsDeep,
            allowsShallow,
            allowsRotated,
            allowsRotation;

        public Direction layer;

        /**
         * Parameters follow the serialized order, which differs from the field declaration order.
         */
        public static PathRules create
            (
                Direction layer,

                boolean allowsEmpty,
                boolean allowsFlying,
                boolean allowsBlocked,
                boolean allowsDeep,
                boolean allowsShallow,
                boolean allowsRotation,
                boolean allowsRotated
            )
        {
            var rs = new PathRules();

            rs.layer = layer;

            rs.allowsEmpty = allowsEmpty;
            rs.allowsFlying = allowsFlying;
            rs.allowsBlocked = allowsBlocked;

            rs.allowsDeep = allowsDeep;
            rs.allowsShallow = allowsShallow;

            rs.allowsRotation = allowsRotation;
            rs.allowsRotated = allowsRotated;

            return rs;
        }

        /**
         * Passes when some layer holds a unit whose definition's bin accepts target and that is
         * immobile, unowned, cityless or of the given city, and otherwise falls back to canStopOn;
         * canPassFromTile drops the ownership test.
         */
        public boolean canPassThrough (World world, app.model3.Unit city, Tile t)
        {
            for (int i = 0; i < Direction.ALL.length; ++i)
            {
                Unit u = t.getSlot (Direction.ALL [i]);

                if
                (
                    u != null &&

                    u.def != null && u.def.hasBin &&
                    u.def.bin.accepts (target) &&

                    (
                        !u.hasMov || !u.hasOwn || !u.own.hasCity () ||
                        u.own.city.equals (city)
                    )
                )
                {
                    return true;
                }
            }

            return canStopOn (world, t);
        }

        public boolean canPassFromTile (World world, Tile t)
        {
            for (int i = 0; i < Direction.ALL.length; ++i)
            {
                Unit u = t.getSlot (Direction.ALL [i]);

                if
                (
                    u != null &&

                    u.def != null && u.def.hasBin &&
                    u.def.bin.accepts (target)
                )
                {
                    return true;
                }
            }

            return canStopOn (world, t);
        }

        public boolean canPassFromPosition
            (World world, Coordinate position)
        {
            return canPassFromTile (world, world.board.tileAt (position.x, position.y));
        }

        /** Whether the rules name a layer for the piece to stand on. */
        public boolean hasValue ()
        {
            return layer != null;
        }

        public boolean canStopOn (World world, Tile t)
        {
            if (t == null)
            {
                return false;
            }

            // Feature rules apply only off the UPPER layer. A non-plant feature, unless it is
            // water on water terrain, decides alone: a water feature needs allowsDeep, any other
            // allowsShallow, and success skips the terrain and faction checks below.
            if ((layer != Direction.UPPER) && t.hasFeature())
            {
                var feature = t.feature;

                if
                (
                    !feature.plant &&
                    (!feature.water || !t.terrain.isWater())
                )
                {
                    if (t.feature.water)
                    {
                        if (!allowsDeep)
                        {
                            return false;
                        }
                    }
                    else if (!allowsShallow)
                    {
                        return false;
                    }

                    // The tile must be land and at least one pair of opposite neighbours, at
                    // 0/180, 60/240 or 120/300 degrees, must both be land without a non-plant
                    // feature; land at 60 and 240 only gives b && e and passes. A missing
                    // neighbour fails its side.
                    if (allowsRotation)
                    {
                        if (!t.terrain.isLand ())
                        {
                            return false;
                        }

                        TileMap board = world.board;
                        Coordinate c = t.position;

                        Tile
                            tA = board.getNeighbor (c, Direction2.DEG_000),
                            tB = board.neighborAt (c.x, c.y, Direction2.DEG_060),
                            tC = board.neighborAt (c.x, c.y, Direction2.DEG_120),
                            tD = board.neighborAt (c.x, c.y, Direction2.DEG_180),
                            tE = board.neighborAt (c.x, c.y, Direction2.DEG_240),
                            tF = board.neighborAt (c.x, c.y, Direction2.DEG_300);

                        boolean
                            a = ((tA != null)) && tA.terrain.isLand() && !tA.hasNonPlantFeature (),
                            b = ((tB != null)) && tB.terrain.isLand() && !tB.hasNonPlantFeature (),
                            c0 = ((tC != null)) && tC.terrain.isLand() && !tC.hasNonPlantFeature (),
                            d = ((tD != null)) && tD.terrain.isLand() && !tD.hasNonPlantFeature (),
                            e = ((tE != null)) && tE.terrain.isLand() && !tE.hasNonPlantFeature (),
                            f = ((tF != null)) && tF.terrain.isLand() && !tF.hasNonPlantFeature ();

                        return
                            (a && d) || (b && e) || (c0 && f);
                    }

                    return true;
                }
            }

            // Every other case reaches this terrain check: water needs allowsFlying on the border
            // and allowsEmpty elsewhere, and land needs allowsBlocked.
            if (t.terrain.isWater ())
            {
                TileMap board = world.board;

                if (board.isBorderAt (t.position))
                {
                    if (!allowsFlying)
                    {
                        return false;
                    }
                }
                else if (!allowsEmpty)
                {
                    return false;
                }
            }
            else if (!allowsBlocked)
            {
                return false;
            }

            var type = target;

            // A target with an out faction must be mobile or stand on a tile whose town info
            // equals that faction.
            return
                !type.hasOut || (type.out.faction == null) ||
                type.hasMov ||
                (
                    t.getTownInfo () != null &&
                    t.getTownInfo().equals (target.out.faction)
                );
        }

        public boolean getAllowsFlying ()
        {
            return allowsFlying;
        }

        public boolean getAllowsBlocked ()
        {
            return allowsBlocked;
        }

        public boolean getAllowsEmpty ()
        {
            return allowsEmpty;
        }

        public boolean getAllowsDeep ()
        {
            return allowsDeep;
        }

        public boolean getAllowsRotated ()
        {
            return allowsRotated;
        }
    }

    /**
     * This is also true for a hosted unit whose host stands on a tile, since getTile resolves
     * through the host.
     */
    public boolean isOnTile ()
    {
        return hasTile ();
    }

    public boolean hasTile ()
    {
        return (getTile() != null);
    }

    public boolean hasHost ()
    {
        return (host != null);
    }

    public Unit getHost ()
    {
        return host;
    }
}
