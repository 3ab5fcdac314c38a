/*
 * Draws a settlement's map and lets the player press a building to open its production panel. The
 * constructor sorts, once, each settlement type's placements by ascending column and all estates
 * by ascending y. paint can then draw back to front, drawing the placements between buildings by
 * means of the index that drawLinks returns. Pointer input runs a small state machine over pressed
 * and pressedEntity: a press highlights the building under the pointer, moving off it clears the
 * highlight, and release opens whatever is still highlighted. entityAt reads settlement, and paint
 * draws nothing until setSettlement has supplied a non-null unit.
 */
package ui;

import app.sound.SoundBank;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.daemon.ManagerSetImpl;
import app.daemon.ShowMode;
import ai.AiHost;
import app.factory.SceneHost;
import game.data.LegacyStructure;
import game.data.Estate;
import game.data.LegacyFixture;
import game.data.TileMap;
import app.text2.TextLayout;
import app.text2.JustifyMode;
import app.geometry2.PointF;
import app.image.RenderSurface;
import app.account.ArrayUtil;
import markup.Translations;
import input.GestureDetector;
import input.Mouse;
import app.gradient.LinearMapper;
import app.graphics.Canvas;
import app.layout3.UiProvider;
import app.font.StyleParser;
import glyphs.BuiltPolygon;
import glyphs.Polygon;
import app.ui6.GameAccess;
import app.city.City;
import unit.Unit;
import unit.UnitType;
import app.ui7.BaseRootLayout;
import app.save.World;

/**
 * Draws a settlement's ground, its buildings, the free building spots and the decorations, and
 * turns a press-and-release on a building into opening its characteristics.
 */
public final class SettlementMapPanel extends BaseRootLayout {
    /**
     * Two tints derived from -1 by different factors. paint uses ACTIVE_TINT when its
     * alternate-sprite flag is set and NORMAL_TINT otherwise, and BuildingInfoPanel reuses
     * NORMAL_TINT for its preview.
     */
    public static final int NORMAL_TINT = ArrayUtil.scale(-1, 0.8333333F);
    public static final int ACTIVE_TINT = ArrayUtil.scale(-1, 0.952381F);

    public final AiHost gameContext;
    public final SettlementMapHost host;

    /**
     * Maps each settlement type's tile map to its placements in ascending column order. Types
     * without a tile map get no entry, and paint looks the list up by the settlement's own tile
     * map.
     */
    public final IdMap<TileMap, ObjectList<LegacyStructure.LegacyPlacement>> linkPointsByTile;
    /**
     * Every world estate in ascending order of its non-alternate y, so later entries are lower on
     * screen and are drawn over earlier ones.
     */
    public final ObjectList<Estate> sortedEntities;
    /**
     * The two shapes and tintPaint are built only when renderCandy is SHOW_ALL and are null
     * otherwise. paint checks tintPaint before using any of them.
     */
    public final BuiltPolygon octagonShape;
    public final BuiltPolygon diamondShape;

    public final LinearMapper tintPaint;

    /**
     * Cached translated label for the current settlement, rebuilt by setSettlement and drawn by
     * paint when labels are shown.
     */
    public String settlementTypeText;

    public Unit settlement;

    /**
     * pressed stays true from press to release. pressedEntity is the highlighted building and is
     * changed only through setHighlightedEntity, which keeps the cursor in step with it.
     */
    public boolean pressed = false;
    public Estate pressedEntity = null;

    public SettlementMapPanel(AiHost gameContext, SettlementMapHost host) {
        super();
        this.gameContext = gameContext;
        this.host = host;
        linkPointsByTile = new IdMap<>();
        // Each placement is inserted before the first sorted entry whose column is greater than or
        // equal to its own. Example: with sorted columns [10, 30], a new 30 stops the scan at
        // index 1 and gives [10, 30(new), 30], and a new 40 goes to the end. Placements with equal
        // columns therefore end up in the reverse of their source order.
        for (int j = 0; j < gameContext.getWorld().unitTypeCount(); j++) {
            final UnitType type = gameContext.getWorld().unitType(j);
            final TileMap tileMap = gameContext.getMap().getSchemaExtra(type);
            if (tileMap != null) {
                final ObjectList<LegacyStructure.LegacyPlacement> placements = tileMap.placements;
                final ObjectList<LegacyStructure.LegacyPlacement> sorted = new ObjectList<>(placements.size, 0);
                for (int k = 0; k < placements.size; k++) {
                    final LegacyStructure.LegacyPlacement placement = placements.get(k);
                    int column = placement.column;
                    int l2 = 0;
                    for (int i = 0; i < sorted.size; i++) {
                        if (sorted.get(i).column >= column) {
                            break;
                        }
                        l2++;
                    }
                    sorted.insert(l2, placement);
                }
                linkPointsByTile.put(tileMap, sorted);
            }
        }

        sortedEntities = new ObjectList<>(gameContext.getWorld().estateCount(), 0);
        final World world = gameContext.getWorld();
        for (int i = 0; i < world.estateCount(); i++) {
            final Estate entity = world.estate(i);
            // The same insertion, keyed on y(false), the non-alternate position. The y of each
            // compared entry is looked up again at every step.
            int y = gameContext.getMap().getEstateInfo(entity).y(false);
            int l2 = 0;
            for (int j = 0; j < this.sortedEntities.size; j++) {
                if (gameContext.getMap().getEstateInfo(sortedEntities.get(j)).y(false) >= y) {
                    break;
                }
                ++l2;
            }
            sortedEntities.insert(l2, entity);
        }

        if (((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.renderCandy == ShowMode.SHOW_ALL) {
            // An octagon in the unit square with corners cut at 0.45 and 0.55. paint scales it to
            // the size of each free spot.
            final Polygon.PathBuilder octBuilder = new Polygon.PathBuilder(true, 8);
            octBuilder.lineTo(0.0f, 0.45f);
            octBuilder.lineTo(0.45f, 0.0f);
            octBuilder.lineTo(0.55f, 0.0f);
            octBuilder.lineTo(1.0f, 0.45f);
            octBuilder.lineTo(1.0f, 0.55f);
            octBuilder.lineTo(0.55f, 1.0f);
            octBuilder.lineTo(0.45f, 1.0f);
            octBuilder.lineTo(0.0f, 0.55f);
            octagonShape = octBuilder.build();

            // four points, rewritten for every outline drawn
            final Polygon.PathBuilder diaBuilder = new Polygon.PathBuilder(false, 4);
            final PointF pt = new PointF();
            final ObjectList<PointF> points = diaBuilder.points;
            // paint fetches points 0 to 3 of diamondShape and overwrites their coordinates for
            // every outline, so all four points must exist before build.
            points.add(pt);
            points.add(new PointF());
            points.add(new PointF());
            points.add(new PointF());
            diamondShape = diaBuilder.build();

            // Drawn over the whole panel in paint when the alternate flag is off.
            tintPaint = LinearMapper.createRelative(0.0F, 0.0F, 1.0F, 1.0F, 0, 0x40000000);
        } else {
            octagonShape = null;
            diamondShape = null;
            tintPaint = null;
        }

        settlement = null;
    }

    @Override
    public final boolean handleScroll(int pointer, boolean move, float pressure, int x, int y, GestureDetector details) {
        // While pressed, moving onto anything other than the highlighted building clears the
        // highlight. Only null is ever set here, so moving back onto the building does not restore
        // it, and the release then opens nothing.
        if (pressed) {
            if (move) {
                if (entityAt(x, y) != pressedEntity) {
                    setHighlightedEntity(null);
                }
            } else {
                // On release, the building highlighted at that moment, if any, opens its
                // characteristics.
                final Estate entity = pressedEntity;
                if (entity != null) {
                    // Casts the host to SettlementScreen.MapListener, so a release on a building
                    // works only when the constructor was given that type.
                    final SettlementScreen screen = ((SettlementScreen.MapListener) this.host).screen;
                    screen.productionPanel.setEstate(screen.settlement, entity);
                    screen.showPanel(screen.productionPanel);
                    ((StyleParser) UiProvider.Holder.instance).getExitAnimation().play();
                }
                // Every release ends the press and clears the highlight, whether or not a panel
                // was opened.
                pressed = false;
                setHighlightedEntity(null);
            }
        } else {
            // A release with no press in progress is ignored.
            if (move) {
                pressed = true;
                setHighlightedEntity(entityAt(x, y));
            }
        }
        // Always reports the event as handled.
        return true;
    }

    @Override
    public final boolean handleClick(boolean touch, boolean secondary, int x, int y, GestureDetector details) {
        // A touch, or any click during a press, goes through handleScroll with move set to touch.
        // A touch down starts a press, and a non-touch click while pressed acts as the release.
        // Otherwise the mouse merely hovers, and the building under it is highlighted without
        // starting a press.
        if (pressed || touch) {
            handleScroll(0, touch, 1.0F, x, y, null);
        } else {
            setHighlightedEntity(entityAt(x, y));
        }
        return true;
    }

    @Override
    public final void resolveType() {
        // Drops any press in progress without opening anything, and hides the cursor if a building
        // was highlighted.
        pressed = false;
        setHighlightedEntity(null);
    }

    /**
     * The hit box is 4/5 of the sprite size, centered horizontally on the estate's x, with its
     * bottom at its y. Example: a 100x50 sprite at (300, 200) gives x 260 to 339 and y 160 to 199.
     * Estates are checked in world order rather than drawing order, always with the non-alternate
     * positions, and the first supported match wins.
     */
    public final Estate entityAt(int x, int y) {
        final World world = gameContext.getWorld();
        for (int j = 0; j < world.estateCount(); j++) {
            final Estate entity = world.estate(j);
            if (settlement.civ.isSupported(entity)) {
                final Estate.EstateUpgrade profile = gameContext.getMap().getEstateInfo(entity);
                final RenderSurface surface = profile.sprite(false);
                final int spotW = surface.getWidth() * 4 / 5;
                final int spotH = surface.getHeight() * 4 / 5;
                final int spotX = profile.x(false) - spotW / 2;
                final int spotY = profile.y(false) - spotH;
                if (x >= spotX && x < spotX + spotW && y >= spotY && y < spotY + spotH) {
                    return entity;
                }
            }
        }
        return null;
    }

    public final void drawLinks(Canvas canvas, boolean visible, int endRow, ObjectList<LegacyStructure.LegacyPlacement> sortedLinks) {
        // Draws from index 0 up to row endRow and discards the index where drawing stopped.
        drawLinks(canvas, visible, 0, endRow, sortedLinks);
    }

    private int drawLinks(Canvas canvas, boolean visible, int start, int endRow, ObjectList<LegacyStructure.LegacyPlacement> sortedLinks) {
        int i = start;
        for (; i < sortedLinks.size; i++) {
            // Draws placements in order from index start up to and including row endRow, then
            // stops and returns the index of the first placement not drawn.
            if (sortedLinks.get(i).column > endRow) {
                break;
            }
            final LegacyStructure.LegacyPlacement placement = sortedLinks.get(i);
            final LegacyStructure.LegacyStructureState state = gameContext.getMap().getObjektInfo(placement.structure);
            RenderSurface surface;
            // The upgrade sprite is used only when the alternate flag is set and the sprite
            // exists; otherwise the building sprite is used. The sprite is centered on row and has
            // its bottom at column, so column serves as the vertical position.
            if (!visible || (surface = state.upgrade) == null) {
                surface = state.building;
            }
            surface.drawAt(canvas, placement.row - surface.getWidth() / 2, placement.column - surface.getHeight());
        }
        return i;
    }

    public final void setHighlightedEntity(Estate entity) {
        // The cursor is shown when a highlight starts from none and hidden when it returns to
        // none. Switching from one building to another leaves it as it is. When GameAccess has no
        // mouse, only the field changes.
        if (entity != pressedEntity) {
            final Mouse mouse = GameAccess.mouse();
            if (mouse != null) {
                if (entity != null && pressedEntity == null) {
                    mouse.showCursor(((StyleParser) UiProvider.Holder.instance).getCenterPaint());
                } else if (entity == null && pressedEntity != null) {
                    mouse.hideCursor(((StyleParser) UiProvider.Holder.instance).getCenterPaint());
                }
            }
            pressedEntity = entity;
        }
    }

    public final void setSettlement(Unit settlement) {
        this.settlement = settlement;
        if (settlement != null) {
            // Formats the settlement type label from the unit's def.
            settlementTypeText = Translations.translateFormat("SettlementTypeX[i18n]: Settlement Type: {0}", settlement.def.toString());
        } else {
            settlementTypeText = null;
        }
    }

    @Override
    public final void paint(Canvas canvas) {
        // Without a settlement nothing is drawn, which is why paint, entityAt and the input
        // handlers can read settlement.civ.
        if (settlement != null) {
            final app.page.World world = gameContext.getMap();
            final climate.Tile terrain = settlement.posComp.getTile().surface;
            // This flag selects the alternate (snowy) sprites and positions everywhere below. It is
            // true only for land with humidity above zero and elevation below zero.
            boolean visible = terrain.terrain != climate.Tile.TerrainType.WATER && terrain.humidity > 0 && terrain.elevation < 0;
            final TileMap tileMap = world.getSchemaExtra(settlement.def);
            // ground tiles: 9 rows of 18 tiles, 40 pixels each
            for (int j = 0; j < 9; j++) {
                for (int i = 0; i < 18; i++) {
                    // The tiles array is read row-major with 18 tiles per row, so it needs at
                    // least 162 entries. Example: row 2, column 5 reads index 41 and draws at
                    // (200, 80). The grid covers 720x360, the panel's fixed size.
                    final LegacyFixture.LegacyFixturePair pair = world.getPlanarInfo(tileMap.tiles[j * 18 + i]);
                    RenderSurface surface;
                    // The same fallback as in drawLinks. A tile is skipped only when both of its
                    // sprites are null.
                    if (!visible || (surface = pair.second) == null) {
                        surface = pair.first;
                    }
                    if (surface != null) {
                        surface.drawAt(canvas, i * 40, j * 40);
                    }
                }
            }
            // The tintPaint check also skips this block when the mode became SHOW_ALL after
            // construction, since the shapes would then be null.
            if (((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.renderCandy == ShowMode.SHOW_ALL && tintPaint != null) {
                if (!visible) {
                    canvas.drawBoxWithPaint(0.0F, 0.0F, width, height, tintPaint);
                }
                // mark the free building spots that the settlement may use
                for (int i = 0; i < sortedEntities.size; i++) {
                    final Estate entity = sortedEntities.get(i);
                    // Supported estates are drawn later as buildings, so only unsupported ones get
                    // a spot. Because && binds tighter than ||, an estate flagged enabled is
                    // skipped unless the blueprint is coastal, and one flagged active is skipped
                    // unless the blueprint has a river.
                    if (settlement.civ.isSupported(entity)) {
                        continue;
                    }
                    final City.Profile unlocks = settlement.civBlueprint;
                    if (entity.enabled && !unlocks.coastal || entity.active && !unlocks.hasRiver) {
                        continue;
                    }
                    final Estate.EstateUpgrade profile = world.getEstateInfo(entity);
                    final RenderSurface surface = profile.sprite(visible);
                    final int x = profile.x(visible);
                    final int y = profile.y(visible);
                    // The spot is 3/4 of the sprite width and half as tall. Example: a sprite 80
                    // wide gives a 60x30 spot whose top-left corner is at (x-30, y-40). This
                    // translate stays pushed until both outline edges are drawn.
                    final int spotW = surface.getWidth() * 3 / 4;
                    final int spotH = spotW / 2;
                    canvas.pushTranslate(x - spotW / 2, y - surface.getWidth() / 2);
                    final float w = spotW;
                    final float h = spotH;
                    // The unit octagon is scaled to the spot and the scale is popped before the
                    // outlines, because the outline points are computed in pixels.
                    canvas.pushScale(w, h);
                    canvas.fillShape(octagonShape, 0x18000000);
                    canvas.popScale();

                    // upper edge of the outline, drawn twice for a shadow
                    final PointF left = diamondShape.points.get(0);
                    // The upper edge takes the four top octagon vertices: (0, 0.45h), (0.45w, 0),
                    // (0.55w, 0) and (w, 0.45h). With a 60x30 spot these are (0, 13.5), (27, 0),
                    // (33, 0) and (60, 13.5). The second fill is offset one pixel down and is
                    // lighter.
                    final float upperY = h * 0.45F;
                    left.x = 0.0F;
                    left.y = upperY;
                    final PointF topLeft = diamondShape.points.get(1);
                    final float leftX = topLeft.x = 0.45F * w;
                    topLeft.y = 0.0F;
                    final PointF topRight = diamondShape.points.get(2);
                    final float rightX = topRight.x = w * 0.55F;
                    topRight.y = 0.0F;
                    final PointF right = diamondShape.points.get(3);
                    final float fullX = right.x = w * 1.0F;
                    right.y = upperY;
                    canvas.fillShape(diamondShape, 0x40000000);
                    canvas.pushTranslate(0.0F, 1.0F);
                    canvas.fillShape(diamondShape, 0x20000000);
                    canvas.popTranslate();

                    // lower edge of the outline
                    final PointF lowerRight = diamondShape.points.get(0);
                    // The lower edge reuses leftX, rightX and fullX from the upper pass, so the
                    // two passes must run in this order. Its points are (w, 0.55h), (0.55w, h),
                    // (0.45w, h) and (0, 0.55h), filled in translucent white.
                    final float lowerY = h * 0.55F;
                    lowerRight.x = fullX;
                    lowerRight.y = lowerY;
                    final PointF bottomRight = diamondShape.points.get(1);
                    final float bottomY = h * 1.0F;
                    bottomRight.x = rightX;
                    bottomRight.y = bottomY;
                    final PointF bottomLeft = diamondShape.points.get(2);
                    bottomLeft.x = leftX;
                    bottomLeft.y = bottomY;
                    final PointF lowerLeft = diamondShape.points.get(3);
                    lowerLeft.x = 0.0F;
                    lowerLeft.y = lowerY;
                    canvas.fillShape(diamondShape, 0x50FFFFFF);
                    // Matches the translate pushed before the octagon was drawn.
                    canvas.popTranslate();
                }
            }
            final ObjectList<LegacyStructure.LegacyPlacement> sortedLinks = linkPointsByTile.get(tileMap);
            // An index into sortedLinks. Before each building, the placements whose column is at
            // most the building's y are drawn, so a building covers the placements above it.
            // Example: with placement columns [100, 150, 220], a building at y 160 draws the first
            // two and nextLink becomes 2; a building at y 250 then draws the third.
            int nextLink = 0;
            for (int i = 0; i < sortedEntities.size; i++) {
                final Estate entity = sortedEntities.get(i);
                if (!settlement.civ.isSupported(entity)) {
                    continue;
                }
                final Estate.EstateUpgrade profile = world.getEstateInfo(entity);
                final RenderSurface surface = profile.sprite(visible);
                final int x = profile.x(visible);
                final int y = profile.y(visible);
                nextLink = drawLinks(canvas, visible, nextLink, y, sortedLinks);
                // The pressed building is drawn untinted so it stands out. With no building
                // pressed, equals(null) is false and every building is tinted.
                if (!entity.equals(pressedEntity)) {
                    canvas.pushTint(visible ? ACTIVE_TINT : NORMAL_TINT);
                }
                // The sprite's bottom is centered at (x, y), the same anchor entityAt uses for its
                // hit box.
                surface.drawAt(canvas, x - surface.getWidth() / 2, y - surface.getHeight());
                if (!entity.equals(pressedEntity)) {
                    canvas.popTint();
                }
            }
            // Draws the placements that lie below the last building.
            drawLinks(canvas, visible, nextLink, Integer.MAX_VALUE, sortedLinks);

            if (((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.renderCandy.showsLabels()) {
                final int y = height;
                final TextLayout font = SoundBank.defaultFont;
                // Black text, 7 pixels in from the left, in a 400x20 box along the bottom edge of
                // the panel.
                font.drawRun(canvas, settlementTypeText, 0xFF000000, 7, y - 20, 400, 20, JustifyMode.POPULAR, JustifyMode.POPULAR);
            }
        }
    }

    @Override
    public final int getMinWidth(int index) {
        // The fixed 720 by 360 size matches the 18 by 9 grid of 40-pixel ground tiles drawn in
        // paint.
        return 720;
    }

    @Override
    public final int getPreferredWidth() {
        return 720;
    }

    @Override
    public final int getPreferredHeight() {
        return 360;
    }

    @Override
    public final int getMinHeight(int index) {
        return 360;
    }

    public interface SettlementMapHost {
    }

}
