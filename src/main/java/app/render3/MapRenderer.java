/*
 * Paints a staggered hex tile map of the world into a canvas, then draws per-tile badges and an
 * optional centred label on top. render makes two passes over every column and row. The first
 * picks each tile's colour from terrain, features, coast and the active filter, and draws the tile
 * texture tinted with it. The second draws a small square or circle badge on the same cell for
 * some filters. Both passes share the fog mask taken from the active unit, and both dispatch the
 * filter by its enum ordinal, throwing UncheckedException for ordinals above 30.
 */
package app.render3;

import app.account.ArrayUtil;
import app.city.Occupation;
import app.config.Tile;
import app.config.TileMap;
import app.error.UncheckedException;
import app.model3.CellGrid;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;
import app.sound.SoundBank;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.usage.Subject;
import roster.Roster;
import markup.Translations;
import app.math.MathUtil;
import grid.Direction;
import graphics.Canvas2;

/**
 * Renders the world map tile by tile.
 */
public final class MapRenderer {
    /**
     * Has no members. render only tests a context for null, which picks the lighter water palette,
     * and casts a non-null one to MapModel for opinion lookups in filter ordinals 9 and 21, so any
     * other implementation fails that cast with ClassCastException.
     */
    public interface RenderContext {}

    /**
     * Renders the world map into {@code canvas}.
     *
     * @param canvas canvas
     * @param world  active world
     * @param areaWidthPx viewport width
     * @param areaHeightPx viewport height
     * @param filter map filter
     * @param activeUnit active unit
     * @param player player civ
     * @param hoverUnit hovered unit
     * @param selectedUnit selected unit
     * @param zoomState state passed to the owners' base health
     * @param context render context, may be null
     */
    public static void render(
            Canvas2 canvas,
            World world,
            int areaWidthPx,
            int areaHeightPx,
            Frames filter,
            Unit activeUnit,
            Unit player,
            Unit hoverUnit,
            Unit selectedUnit,
            Subject zoomState,
            RenderContext context) {
        if (world == null) {
            // No world: paint a flat backdrop
            canvas.fillRect(0f, 0f, areaWidthPx, areaHeightPx, 0xFF202020);
            // The label is still drawn here, so status filters such as ordinals 0 to 3 can show
            // their message when no map is loaded.
            filterLabel(canvas, filter, player, hoverUnit, selectedUnit, areaWidthPx, areaHeightPx);
            return;
        }

        // Column and row counts bound both passes, and every tile lookup uses a (col, row) pair
        // inside these ranges.
        TileMap board = world.board;
        int cols = board.width;
        int rows = board.height;
        // Fog mask: with no active unit it stays null and every tile counts as visible. With one,
        // tiles it reports as not visible get a fixed dark colour in pass 1 and no badge in pass
        // 2.
        CellGrid mask = (activeUnit != null) ? activeUnit.status : null;

        // Texture width is 1.5 times the width spread over cols-1 intervals, while columns are
        // placed every width/cols, so neighbouring tiles overlap; e.g. 1000 px and 11 columns give
        // a 150 px tile drawn every 90.9 px. Badges in pass 2 are only circular when this width is
        // at least 5.
        float hexW = (float) (areaWidthPx / (cols - 1f) * 1.5f);
        // Rows are spaced by height/(rows-1); e.g. 600 px and 11 rows give a 60 px step, so the
        // last row of an odd column starts at y = 600.
        float hexH = areaHeightPx / (rows - 1f);

        // ── Pass 1: base terrain ──────────────────────────────────────────────────
        final int seaColor    = (context != null) ? 0xFF8EAEB4 : 0xFF9CA3A4;
        // Both water shades switch to a lighter pair when a render context is given, while land
        // keeps one colour either way.
        final int territColor = (context != null) ? 0xFF9ABAC0 : 0xFFA8B0B2;  // border water
        final int landColor   = 0xFF77746B;

        for (int col = 0; col < cols; col++) {
            float drawX = (col * (float) areaWidthPx / cols);
            // Even columns are raised by half a row to stagger the hexes; with a 60 px step,
            // column 0 row 0 draws at y = -30 while column 1 row 0 draws at y = 0.
            float rowShift = ((col & 1) != 0) ? 0f : -0.5f;

            for (int row = 0; row < rows; row++) {
                float drawY = ((row + rowShift) * (float) areaHeightPx / (rows - 1f));
                Tile tile = board.tileAt(col, row);

                int tileColor;
                // Hidden tiles skip terrain, feature, coast and filter colouring entirely.
                if (mask != null && !mask.isVisible(col, row)) {
                    tileColor = 0xFF181818;
                } else {
                    // Base colour comes from the terrain ordinal. Ordinal 0 uses the border water
                    // shade on border cells and the sea shade elsewhere, ordinals 1 to 3 share the
                    // land colour, and any other ordinal throws.
                    switch (tile.terrain.ordinal()) {
                        case 0 -> {
                            if (board.isBorder(col, row)) {
                                tileColor = territColor;
                            } else {
                                tileColor = seaColor;
                            }
                        }
                        case 1, 2, 3 -> tileColor = landColor;
                        default -> throw new UncheckedException("Tile type not implemented: " + tile.terrain);
                    }

                    // Features overlay colour
                    if (tile.feature != null && tile.terrain != Tile.Terrain.WATER) {
                        // Feature ordinals 0 to 3 keep the terrain colour, 4 to 7 replace it with
                        // fixed shades, and higher ordinals throw. Water tiles never reach this
                        // switch.
                        switch (tile.feature.ordinal()) {
                            case 0, 1, 2, 3 -> {}
                            case 4      -> tileColor = 0xFF4F5B6B;
                            case 5      -> tileColor = 0xFF67655D;
                            case 6, 7   -> tileColor = 0xFF5B5952;
                            default     -> throw new UncheckedException("Bloc type not implemented: " + tile.feature);
                        }
                    }

                    // Coast darkening
                    if (board.isCoastal(col, row)) {
                        // This runs after the feature step, so coastal tiles that have a feature
                        // are darkened too. The coast check applies to water and land alike.
                        tileColor = ArrayUtil.lerp(0.2f, tileColor, 0xFF000000);
                    }

                    // Filter overlays, selected by the filter's ordinal
                    if (filter != null) {
                        // Ordinals 0 to 4 replace the colour outright, most others mix a
                        // value-driven colour into it with blend, and 30 leaves it as is. A break
                        // inside a case block leaves the switch with the colour unchanged, so
                        // those tiles keep their terrain look.
                        switch (filter.ordinal()) {
                            case 30 -> {}
                            // Ordinals 0 to 3 paint every visible tile the single colour the
                            // filter maps black to, covering the terrain.
                            case 3 -> tileColor = filter.colorFor(0xFF000000);
                            case 0, 1, 2 -> tileColor = filter.colorFor(0xFF000000);
                            case 4 -> {
                                // Ordinal 4 ignores the colour built so far. Terrain picks a base,
                                // any feature then overrides it, and a tile with an active slot
                                // ends white regardless of both.
                                switch (tile.terrain.ordinal()) {
                                    case 0 -> tileColor = board.isBorder(col, row) ? 0xFF00AEEF : 0xFF6DCFF6;
                                    case 1 -> tileColor = 0xFFB6AA6E;
                                    case 2 -> tileColor = 0xFF97D663;
                                    case 3 -> tileColor = 0xFFC3D655;
                                    default -> throw new UncheckedException("Tile type not implemented: " + tile.terrain);
                                }

                                if (tile.feature != null) {
                                    switch (tile.feature.ordinal()) {
                                        case 0, 2   -> tileColor = 0xFF219831;
                                        case 1, 3   -> tileColor = ArrayUtil.scale(0xFF219831,0.8f);
                                        case 4      -> tileColor = 0xFF00AEEF;
                                        case 5      -> tileColor = 0xFF404040;
                                        case 6, 7   -> tileColor = 0xFF303030;
                                        default     -> throw new UncheckedException("Bloc type not implemented: " + tile.feature);
                                    }
                                }

                                if (tile.hasActiveSlot())
                                    tileColor = 0xFFF0F0F0;
                            }
                            case 5, 6 -> {
                                Unit tileOwner = tile.owner;
                                if (tileOwner != null && !tile.terrain.isWater()) {
                                    // Mixes in the owner's rank colour, passed through lerp with
                                    // factor 0.1. refresh is then called on the owner's armor once
                                    // for each owned land tile, so an owner holding many tiles is
                                    // refreshed many times per render.
                                    tileColor = blend(tileColor,
                                            ArrayUtil.lerp(0.1f, tileOwner.definition.rank, -1)
                                    );
                                    tileOwner.armor.refresh();
                                }
                            }
                            // Colour scales with how many nations the owner holds the AT_WAR
                            // stance with; ordinal 8 does the same for ALLIANCE.
                            case 7 -> {
                                Unit tileOwner = tile.owner;
                                if (tileOwner != null && !tile.terrain.isWater()) {
                                    tileColor = blend(tileColor,filter.colorFor(tileOwner.armor.countWith(DiplomaticStance.AT_WAR)));
                                }
                            }
                            case 8 -> {
                                Unit tileOwner = tile.owner;
                                if (tileOwner != null && !tile.terrain.isWater()) {
                                    tileColor = blend(tileColor,filter.colorFor(tileOwner.armor.countWith(DiplomaticStance.ALLIANCE)));
                                }
                            }
                            case 9 -> {
                                if (tile.terrain.isWater())
                                    break;
                                Unit tileOwner = tile.owner;
                                if (tileOwner == null) {
                                    tileColor = blend(tileColor, 0xFF909090);
                                    break;
                                }
                                // average opinion of the other active nations towards the owner
                                int opi = 0;
                                int total = 0;
                                for (int index = 0; index < world.getActorCount(); index++)
                                {
                                    Unit actor = world.getActorAt(index);
                                    if (actor.active && actor != tileOwner) {
                                        // Opinions are only read through a MapModel context. With
                                        // no context none are found, opi stays 0 and the tile
                                        // turns grey.
                                        Roster opinion = (context != null) ? ((MapModel)context).getOpinion(actor) : null;
                                        if(opinion != null)
                                        {
                                            total += opinion.sampleFor(tileOwner).weight;
                                            opi++;
                                        }
                                    }
                                }
                                // Integer average of the sampled weights; e.g. weights 30 and 45
                                // from two actors give 75/2 = 37. Inactive actors, the owner
                                // itself and actors with no opinion are left out of both the sum
                                // and the count.
                                tileColor = (opi != 0)
                                        ? blend(tileColor, Frames.NATION_FAVORITES.colorFor(total/opi))
                                        : blend(tileColor, 0xFF909090);
                            }
                            // Colour scales with the size of the owner's target list.
                            case 10 -> {
                                Unit tileOwner = tile.owner;
                                if (tileOwner != null && !tile.terrain.isWater())
                                    tileColor = blend(tileColor,filter.colorFor(tileOwner.targetList.size));
                            }
                            // Two-valued modes: 11 marks owners whose base health for zoomState is
                            // positive and 12 those where it is negative. A zero health maps to 0
                            // in both.
                            case 11 -> {
                                Unit tileOwner = tile.owner;
                                if (tileOwner != null && !tile.terrain.isWater())
                                    tileColor = blend(tileColor, filter.colorFor( tileOwner.getBaseHealth(zoomState) > 0 ? 1 : 0));
                            }
                            case 12 -> {
                                Unit tileOwner = tile.owner;
                                if (tileOwner != null && !tile.terrain.isWater())
                                    tileColor = blend(tileColor, filter.colorFor( tileOwner.getBaseHealth(zoomState) < 0 ? 1 : 0));
                            }
                            // Ordinal 20, like ordinals 13 to 16 below, colours the player's own
                            // land gold and other owners by the player's stance towards them.
                            // Neutral owners and unowned land keep the terrain colour.
                            case 20 ->
                            {
                               if(player != null && !tile.terrain.isWater())
                               {
                                   Unit tileOwner = tile.owner;
                                   if(tileOwner != null)
                                   {
                                       if(player.equals(tileOwner))
                                       {
                                           tileColor = blend(tileColor, 0xFFFDD224);
                                       }
                                       else
                                       {
                                           DiplomaticStance diplomaticStance = player.armor.stanceTowards(tileOwner);
                                           if(diplomaticStance != DiplomaticStance.NEUTRAL)
                                               tileColor = blend(tileColor, diplomaticStance.color);
                                       }
                                   }
                               }
                            }
                            case 17 ->
                            {
                                Unit tileOwner = tile.owner;
                                if (tileOwner != null && !tile.terrain.isWater())
                                {
                                    // Mixes in the rank of the owner's group planet. Owners with
                                    // no group use the rank of the first entry in world.alliances
                                    // instead.
                                    var team = tileOwner.group;
                                    if(team != null)
                                        tileColor = blend(tileColor, ArrayUtil.lerp(0.1f, team.planet.rank, -1));
                                    else
                                        tileColor = blend(tileColor, ArrayUtil.lerp(0.1f, world.alliances.valueAt(0).rank, -1));
                                }
                            }
                            // Ordinals 24, 25 and 29 read happiness, share and growth from the civ
                            // of the tile's dominant slot. Tiles with no dominant slot, or on
                            // water, keep their colour.
                            case 24 -> {
                                if(tile.dominantSlot != null && !tile.terrain.isWater())
                                    tileColor = blend(tileColor,  filter.colorFor(tile.dominantSlot.civ.happiness));
                            }
                            case 25 -> {
                                if(tile.dominantSlot != null && !tile.terrain.isWater())
                                    tileColor = blend(tileColor,  filter.colorFor(tile.dominantSlot.civ.share));
                            }
                            case 26 -> {
                                // Unlike most modes this one has no land check: any tile whose
                                // surface holds water turns deep blue or light blue by depth, and
                                // all others keep their colour.
                                var surface = tile.surface;
                                if (surface.hasWater())
                                    tileColor = surface.isDeepWater() ? blend(tileColor, 0xFF0000FF) : blend(tileColor, 0xFF00AEEF);
                            }
                            case 29 -> {
                                if(tile.dominantSlot != null && !tile.terrain.isWater())
                                    tileColor = blend(tileColor, filter.colorFor(tile.dominantSlot.civ.growth));
                            }
                            case 18 -> {
                                if (tile.terrain.isWater())
                                    break;
                                Unit tileOwner = tile.owner;
                                if(tileOwner != null)
                                    tileColor = blend(tileColor,  Frames.ASSETS_CASH.colorFor(tileOwner.health));
                            }
                            case 19 -> {
                                if (tile.terrain.isWater())
                                    break;
                                Unit tileOwner = tile.owner;
                                if(tileOwner != null)
                                {
                                    // Standings come from the board's slots: the current leader is
                                    // gold, owners in the secondary set are green, and every other
                                    // owner is red.
                                    var standings = world.board.slots;
                                    if (tileOwner.equals(standings.current))
                                        tileColor = blend(tileColor, 0xFFFDD224);
                                    else if (standings.secondary.contains(tileOwner))
                                        tileColor = blend(tileColor, 0xFF3FD500);
                                    else
                                        tileColor = blend(tileColor, 0xFFFF3000);
                                }
                            }
                            // Elevation is mixed into every visible tile, water included, whereas
                            // humidity in the next mode is only applied to land.
                            case 27 -> tileColor = blend(tileColor,  filter.colorFor(tile.surface.elevation));
                            case 28 -> {
                                if (!tile.terrain.isLand())
                                    break;
                                tileColor = blend(tileColor,  filter.colorFor(tile.surface.humidity));
                            }
                            case 13, 14, 15, 16 -> {
                                if (player == null || tile.terrain.isWater())
                                    break;
                                Unit tileOwner = tile.owner;
                                if(tileOwner != null)
                                {
                                    if(player.equals(tileOwner))
                                    {
                                        tileColor = blend(tileColor, 0xFFFDD224);
                                        break;
                                    }
                                    DiplomaticStance diplomaticStance = player.armor.stanceTowards(tileOwner);
                                    if(diplomaticStance != DiplomaticStance.NEUTRAL)
                                        tileColor = blend(tileColor, diplomaticStance.color);
                                }
                            }
                            case 21 -> {
                                if (player == null || tile.terrain.isWater())
                                    break;
                                Unit tileOwner = tile.owner;
                                if(tileOwner != null)
                                {
                                    if(player.equals(tileOwner))
                                    {
                                        tileColor = blend(tileColor, 0xFF00ACC2);
                                        break;
                                    }
                                    // The cast needs a MapModel context. A missing opinion shows
                                    // as grey, not as a neutral score.
                                    Roster opinion = (context != null) ? ((MapModel)context).getOpinion(tileOwner) : null;
                                    if(opinion == null) {
                                        tileColor = blend(tileColor, 0xFF909090);
                                        break;
                                    }
                                    else
                                        tileColor = blend(tileColor, Frames.OPINIONS.colorFor(opinion.sampleFor(player).weight));
                                }
                            }
                            // The player's land takes precedence, then the hovered nation, then
                            // the selected one, and ordinal 23 keeps the same order with another
                            // palette. The player match uses equals, while hover and selection
                            // match by identity.
                            case 22 -> {
                                Unit tileOwner = tile.owner;
                                if (tileOwner != null && !tile.terrain.isWater()) {
                                    if (tileOwner.equals(player)) {
                                        tileColor = blend(tileColor, 0xFF00ACC2);
                                    } else if (tileOwner == hoverUnit) {
                                        tileColor = blend(tileColor, 0xFFF26522);
                                    } else if (tileOwner == selectedUnit)
                                        tileColor = blend(tileColor, 0xFFFDD224);
                                }
                            }
                            case 23 -> {
                                Unit tileOwner = tile.owner;
                                if (tileOwner != null && !tile.terrain.isWater()) {
                                    if (tileOwner.equals(player)) {
                                        tileColor = blend(tileColor, 0xFF36EB00);
                                    } else if (tileOwner == hoverUnit) {
                                        tileColor = blend(tileColor, 0xFFFF0000);
                                    } else if (tileOwner == selectedUnit)
                                        tileColor = blend(tileColor, 0xFF00ACC2);
                                }
                            }
                            default -> throw new UncheckedException("Display not supported: " + filter + ".");
                        }
                    }

                }

                // Every tile, hidden or not, draws the same 128x64 texture region starting at (0,
                // 1), tinted by its final colour.
                canvas.drawImage(
                        SoundBank.tileTexture,
                        drawX, drawY, hexW, hexH,
                        0, 1, 128, 64,
                        tileColor
                );

            }
        }

        // ── Pass 2: slot badges ───────────────────────────────────────────────────
        for (int col = 0; col < cols; col++) {
            // Placement matches pass 1 but is rounded to whole pixels, so each badge sits at its
            // tile's top-left corner plus a margin.
            int borderX = MathUtil.round(col * (float) areaWidthPx / cols);
            float rowShift = ((col & 1) != 0) ? 0f : -0.5f;

            for (int row = 0; row < rows; row++) {
                int cellY = MathUtil.round(((row + rowShift) * (float) areaHeightPx / (rows - 1f)));
                Tile tile = board.tileAt(col, row);
                // A badge is drawn only when markerColour ends non-zero; renderMarker only chooses
                // a circle over a square.
                boolean renderMarker = false;
                int markerColour = 0;

                if (mask != null && !mask.isVisible(col, row)) {
                    renderMarker = false;
                } else if (filter != null) {
                    switch (filter.ordinal()) {
                        // These modes show no badges, since markerColour stays 0.
                        case 4, 7, 8, 9, 10, 11, 12,
                                17, 18, 19, 20, 21, 22, 23,
                                24, 25, 26, 27, 28, 29, 30 -> renderMarker = false;
                        // Ordinals 0 to 3 give every visible tile a square badge in the filter's
                        // colour, because renderMarker stays false.
                        case 0, 1, 2, 3 -> markerColour = filter.colorFor(0xFF000000);
                        // Scans the slot in each direction for an occupant, a city and troops, and
                        // the last slot with an occupant sets markColour. Troops only count under
                        // NATION_W_TROOPS, so the other mode of this pair badges cities alone.
                        case 5, 6 -> {
                            renderMarker = false;
                            Unit markColour = null;
                            boolean troops   = false;
                            boolean occupied = false;

                            for (int direction = 0; direction < Direction.ALL.length; direction++) {
                                unit.Unit slot = tile.getSlot(Direction.ALL[direction]);
                                // an empty container stands in for its first node
                                if (slot != null && !slot.hasArm && !slot.hasCiv && !slot.hasOwn && slot.hasBin) {
                                    if(slot.bin.nodes.size > 0)
                                        slot = slot.bin.getNode(0);
                                }
                                if (slot == null)
                                    continue;

                                // find occupants
                                if (slot.hasOwn) {
                                    Occupation occupant = slot.own;
                                    if (occupant != null) {
                                        markColour = occupant.city;
                                    }
                                }
                                // is there a city
                                if (slot.hasCiv)
                                    occupied = true;

                                // are there troops?
                                if (slot.hasArm) {
                                    // check visibility
                                    if (mask != null && !mask.canSee(slot))
                                        continue;
                                    troops = (filter == Frames.NATION_W_TROOPS);
                                }
                            }

                            // A city gives a square badge. Troops without a city give a circle
                            // when tiles are wide enough. The colour is the occupant's rank scaled
                            // by 1.1, or light grey when no occupant was found.
                            if(troops || occupied) {
                                markerColour = (markColour != null )
                                        ? ArrayUtil.scale(markColour.definition.rank, 1.1f)
                                        : 0xFFD0D0D0;
                                renderMarker = !occupied;
                            }
                        }
                        // Marks a tile with a square gold badge when the player owns the slot
                        // matched by the mode. With no player, nothing is drawn.
                        case 13, 14, 15, 16 -> {
                            if (player == null)
                                break;
                            boolean owned = false;
                            unit.Unit slot = null;
                            switch (filter.ordinal()) {
                                // 13 checks the tile's active slot and 14 its buildable slot, and
                                // each needs an owner that is the player.
                                case 13 -> {
                                    slot = tile.findActiveSlot();
                                    if (slot != null && slot.own.isOwnedBy(player))
                                        owned = true;
                                }
                                case 14 -> {
                                    slot = tile.findBuildableSlot();
                                    if (slot != null && slot.own.isOwnedBy(player))
                                        owned = true;
                                }
                                // Checks each direction's slot and then every node of its bin,
                                // stopping at the first armed slot the player owns.
                                case 15 -> {
                                    search:
                                    for (int dir = 0; dir < Direction.ALL.length; dir++) {
                                        unit.Unit opening = tile.slots[Direction.ALL[dir].ordinal()];
                                        if (opening == null)
                                            continue;
                                        if (opening.hasArm && opening.hasOwn && opening.own.isOwnedBy(player)) {
                                            owned = true;
                                            break;
                                        }
                                        if (!opening.hasBin)
                                            continue;
                                        for (int k = 0; k < opening.bin.nodes.size; k++) {
                                            slot = opening.bin.getNode(k);

                                            if (slot.hasArm && slot.hasOwn && slot.own.isOwnedBy(player)) {
                                                owned = true;
                                                break search;
                                            }
                                        }
                                    }
                                }
                                // Same walk for slots with output. A direct container without its
                                // own owner counts when the tile at its position is the player's,
                                // but bin nodes need their own owner to count.
                                case 16 -> {
                                    search:
                                    for (int dir = 0; dir < Direction.ALL.length; dir++) {
                                        unit.Unit container = tile.slots[Direction.ALL[dir].ordinal()];
                                        if (container == null)
                                            continue;
                                        if (container.hasOut) {
                                            if ((container.hasOwn && container.own.isOwnedBy(player)) || (!container.hasOwn && container.posComp.getTile().isOwnedBy(player))) {
                                                owned = true;
                                                break;
                                            }
                                        }
                                        if (!container.hasBin)
                                            continue;
                                        for (int k = 0; k < container.bin.nodes.size; k++) {
                                            slot = container.bin.getNode(k);

                                            if (slot.hasOut && slot.hasOwn && slot.own.isOwnedBy(player)) {
                                                owned = true;
                                                break search;
                                            }
                                        }
                                    }
                                }
                                // Only ordinals 13 to 16 reach this switch, and each of them has a
                                // case.
                                default -> throw new UncheckedException("Not implemented: " + filter);
                            }
                            markerColour = owned ? ArrayUtil.scale(0xFFFDD224, 1.1f) : 0;
                        }
                        default -> throw new UncheckedException("Display not supported: " + filter + ".");
                    }
                }

                if (markerColour != 0) {
                    // Circles need both renderMarker and a tile width of at least 5 px, and
                    // everything else falls back to the square. Both shapes are 0.8 of the row
                    // height on each side, inset by 0.1 of it; e.g. a 60 px row height gives a 48
                    // px badge at (x+6, y+6).
                    if (renderMarker && hexW >= 5.0f) {
                        float sx = borderX + hexH * 0.1f;
                        float sy = cellY + hexH * 0.1f;
                        canvas.fillOval(
                                sx, sy, hexH * 0.8f, hexH * 0.8f,
                                markerColour
                        );

                    } else {
                        float sx = borderX + hexH * 0.1f;
                        float sy = cellY + hexH * 0.1f;
                        canvas.fillRect(
                                sx, sy, hexH * 0.8f, hexH * 0.8f,
                                markerColour
                        );
                    }
                }
            }
        }

        // Drawn last, so the label sits above tiles and badges.
        filterLabel(canvas, filter, player, hoverUnit, selectedUnit, areaWidthPx, areaHeightPx);

    }

    /** Renders the filter label overlay, if any, on top of the map. */
    private static void filterLabel(Canvas2 canvas, Frames filter,
                                    Unit player, Unit hoverUnit, Unit selectedUnit,
                                    int areaWidthPx, int areaHeightPx) {
        String label = null;
        if (filter != null) {
            // Status filters 0 to 3 always get a message. Ordinals 20 to 23 prompt for a selection
            // only when no player, hovered or selected unit is given, and all other filters draw
            // no label.
            switch (filter.ordinal()) {
                case 0             -> label = Translations.translate("NoMap[i18n]: No Map");
                case 1 -> label = androidx.activity.result.ScreenHelpers.appendTranslation("NoMapGenerate[i18n]: No Map - Generate", new StringBuilder(), "...");
                case 3 -> label = Translations.translate("MapHidden[i18n]: Map Hidden");
                case 2 -> label = androidx.activity.result.ScreenHelpers.appendTranslation("Generating[i18n]: Generating", new StringBuilder(), "...");
                case 20, 21, 22, 23 -> {
                    if (player == null && hoverUnit == null && selectedUnit == null) {
                        label = androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "...");
                    }
                }
                default            -> {}
            }
        }
        if (label != null) {
            StyledTextLayout layout = StyledTextLayout.create(
                    SoundBank.defaultFont, PaintStyle.createDefault().setSoftHighlight());
            // The 25 px label band starts 15 px above the vertical middle, e.g. 285 to 310 for a
            // 600 px area, and the text is centred both ways within it across the full width.
            int labelY = areaHeightPx / 2 - 15;
            layout.drawRun(canvas, label, 0xFFFFFFFF, 0, labelY,
                    areaWidthPx, 25, JustifyMode.CENTRED, JustifyMode.CENTRED);
        }
    }

    /**
     * Averages two colours channel by channel. Each input is shifted right one bit and masked with
     * 0x7F per byte, which clears the bit each channel drops into the one below, and the halves
     * are then added without carry since 0x7F + 0x7F = 0xFE. Input alpha is ignored and the result
     * is opaque; e.g. blend(0xFF000000, 0xFFFFFFFF) = 0xFF7F7F7F.
     */
    public static int blend(int argb, int argb1) {
        return 0xFF << 24 |
                (argb >>> 1 & 0x7F7F7F) + (argb1 >>> 1 & 0x7F7F7F);
    }
}
