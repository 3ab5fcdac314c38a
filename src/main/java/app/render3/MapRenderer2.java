package app.render3;

import app.account.ArrayUtil;
import app.config.Tile;
import app.config.TileMap;
import app.graphics.Canvas;
import app.particles.ParticleEmitterGroup;
import app.save.World;
import app.sound.SoundBank;
import app.store2.ObjectList;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.view.ViewFilter;
import grid.Coordinate;
import grid.Direction;
import grid.Direction2;
import unit.Mode;
import unit.Unit;
import unit.UnitGraphics;

/**
 * The battle map of a game: selection, marked tiles and the state of a move or fight being played,
 * drawn hex by hex. Tiles are 128 by 64 pixels, columns 96 pixels apart, odd columns half a tile
 * lower.
 */
public final class MapRenderer2 {

    /** Damage preview over a marked tile. */
    public static final class MarkerInfo {
        /** Set when the marked tile can be attacked and the preview below is shown. */
        public boolean hidden;
        /** Whether the attack would remove the whole arm of the attacker (left) or defender (right). */
        public boolean leftBadge;
        public boolean rightBadge;
        /** Damage dealt and taken, in tenths. */
        public String title;
        public String subtitle;
    }

    public final ViewFilter game;
    public final StyledTextLayout font;

    public boolean showGrid = false;
    public boolean showLabels = true;
    public boolean showFog = true;
    public boolean drawUnits = true;

    /** Tile under the pointer, or null. */
    public Tile hoverTile;

    public Coordinate selectedTileCoord;
    public Unit focusUnit;
    /** Whether the tiles the focus unit may move to are offered. */
    public boolean showCursor;
    public final ObjectList<Coordinate> markedTiles = new ObjectList<>();
    public final ObjectList<MarkerInfo> markers = new ObjectList<>();

    // The move or fight being played.
    public Unit selectedUnit;
    public Unit targetUnit;
    public Coordinate selectedTile;
    public Coordinate targetTile;
    public Coordinate[] pathTiles = new Coordinate[0];
    public boolean pathDrawn;
    public boolean hovered;
    public boolean flagged;
    public boolean animating;
    public boolean moving;
    public boolean inCombat;
    public boolean hasTarget;
    public boolean selectionActive;
    public boolean hasCursor;
    /** Time the move started, in seconds. */
    public double timeScale;
    /** Arm sizes of the attacker and the defender after the fight. */
    public int startX;
    public int startY;
    /** Seconds to walk one tile, to strike one tile of distance, and to recover after a strike. */
    public float fadeNear = 0.25f;
    public float fadeMid = 0.5f;
    public float fadeFar = 0.3f;
    public Mode mode = Mode.STATIC;
    public boolean arrowVisible;
    public double arrowStartTime;
    public Coordinate damageTileA;
    public Coordinate damageTileB;
    public boolean showDamage;
    public double damageTime;
    public String damageTextA;
    public String damageSubA;
    public String damageTextB;
    public String damageSubB;
    public boolean impactPlayed;
    public ParticleEmitterGroup attackEffect;
    public ParticleEmitterGroup defenseEffect;
    /** Offset of the moving unit from its tile, in pixels. */
    public int selectedOffsetX;
    public int selectedOffsetY;
    /** Sideways shake of the whole map, in pixels. */
    public int progress;

    public MapRenderer2(final ViewFilter game) {
        this.game = game;
        this.font = StyledTextLayout.create(SoundBank.smallFont, PaintStyle.createDefault().setSoftHighlight());
    }

    /** Top of the tile at (x, y): rows are 64 pixels high, under a 32 pixel margin. */
    public static int tileCenterY(final int x, final int y) {
        return y * 64 + ((x & 1) == 0 ? 32 : 64);
    }

    /** Left of the tiles of column x; a board that does not wrap has a 96 pixel margin. */
    public final int toTileX(final int x) {
        return x * 96 + (game.getWorld().board.wrapping ? 0 : 96);
    }

    /** Width of the map; a wrapping map repeats after exactly its columns. */
    public final int mapPixelWidth() {
        TileMap board = game.getWorld().board;
        return board.width * 96 + (board.wrapping ? 0 : 96 + 32 + 96);
    }

    /** Column whose 96 pixel band holds the map point x. */
    public final int toTileColumn(final int x) {
        return Math.floorDiv(x - toTileX(0), 96);
    }

    /** Row of the map point (x, y) in the column that holds x. */
    public final int toTileRow(final int x, final int y) {
        return Math.floorDiv(y - tileCenterY(toTileColumn(x), 0), 64);
    }

    /** Tile whose hex holds the map point, or null off the board. */
    public final Tile getTileAt(final int x, final int y) {
        TileMap board = game.getWorld().board;
        int column = toTileColumn(x);
        int row = toTileRow(x, y);
        // The left 32 pixels of a band are shared with the hex of the column before.
        if (Math.abs(x - toTileX(column) - 64) + Math.abs(y - tileCenterY(column, row) - 32) > 64) {
            column--;
            row = Math.floorDiv(y - tileCenterY(column, 0), 64);
        }
        if (board.wrapping) {
            column = Math.floorMod(column, board.width);
        }
        return column >= 0 && column < board.width && row >= 0 && row < board.height ? board.tileAt(column, row) : null;
    }

    /** First unit the player may select on the visible tile under the point, or null. */
    public final Unit getUnitAt(final int x, final int y) {
        Tile tile = getTileAt(x, y);
        if (tile == null || !game.getVisibility().isVisible(tile.position)) {
            return null;
        }
        for (Direction direction : Direction.ALL) {
            Unit unit = tile.getSlot(direction);
            if (unit != null && game.getVisibility().checkSelectable(unit)) {
                return unit;
            }
        }
        return null;
    }

    /** Drops the selection and what the last move or fight left behind. */
    public final void resetSelection() {
        selectedTileCoord = null;
        focusUnit = null;
        showCursor = false;
        markedTiles.clear();
        hasTarget = false;
        arrowVisible = false;
        showDamage = false;
        impactPlayed = false;
        startX = startY = 0;
        damageTextA = damageTextB = null;
        selectedOffsetX = selectedOffsetY = progress = 0;
    }

    /** Draws the tiles between the map points (left, top) and (right, bottom). */
    public final void drawMapArea(final Canvas g, final int left, final int right, final int top, final int bottom, final float zoom) {
        World world = game.getWorld();
        TileMap board = world.board;
        long time = g.getTime();
        g.pushTranslation(progress, 0);
        for (int c = toTileColumn(left) - 1; c <= toTileColumn(right) + 1; c++) {
            int column = board.wrapping ? Math.floorMod(c, board.width) : c;
            if (column < 0 || column >= board.width) {
                continue;
            }
            for (int row = Math.max(0, (top - 64) / 64 - 1); row < board.height && tileCenterY(c, row) <= bottom; row++) {
                Tile tile = board.tileAt(column, row);
                int x = toTileX(c);
                int y = tileCenterY(c, row);
                boolean visible = !showFog || game.getVisibility().checkVisible(column, row);
                // Hidden tiles are flat dark; the others take the colour of their terrain, owned land tinted as MapRenderer tints it.
                g.fillRect(x + 16, y, 96, 64, !visible ? 0xFF181818 : !tile.terrain.land ? 0xFF8EAEB4 : tile.owner == null ? 0xFF77746B
                    : MapRenderer.blend(0xFF77746B, ArrayUtil.lerp(0.1f, tile.owner.definition.rank, -1)));
                if (showGrid) {
                    g.drawRectTinted(x + 16, y, 96, 64, 0x40000000);
                }
                if (markedTiles.contains(tile.position)) {
                    g.fillRect(x + 16, y, 96, 64, 0x4000FF00);
                }
                if (tile.position.isSame(selectedTileCoord) || tile == hoverTile) {
                    g.drawRectTinted(x + 16, y, 96, 64, 0xFFFFFFFF);
                }
                if (showLabels && tile.label != null) {
                    font.drawRun(g, tile.label, -1, x, y + 64 - font.getLineHeight(), 128, font.getLineHeight(), JustifyMode.POPULAR, JustifyMode.POPULAR);
                }
                if (drawUnits && visible) {
                    drawUnits(g, world, tile, x, y, time);
                }
            }
        }
        for (int i = 0; i < markers.size && i < markedTiles.size; i++) {
            MarkerInfo marker = markers.get(i);
            Coordinate at = markedTiles.get(i);
            if (marker.hidden) {
                int x = toTileX(at.x);
                int y = tileCenterY(at.x, at.y);
                font.drawRun(g, marker.title, marker.leftBadge ? 0xFFFF0000 : -1, x, y, 64, 32, JustifyMode.POPULAR, JustifyMode.POPULAR);
                font.drawRun(g, marker.subtitle, marker.rightBadge ? 0xFFFF0000 : -1, x + 64, y, 64, 32, JustifyMode.POPULAR, JustifyMode.POPULAR);
            }
        }
        if (showDamage) {
            drawDamage(g, damageTileA, damageTextA, damageSubA);
            drawDamage(g, damageTileB, damageTextB, damageSubB);
        }
        g.popTransform();
    }

    public final void drawUnits(final Canvas g, final World world, final Tile tile, final int x, final int y, final long time) {
        for (Direction direction : Direction.ALL) {
            Unit unit = tile.getSlot(direction);
            if (unit == null) {
                continue;
            }
            // The unit being moved is drawn in its move's pose, shifted toward its next tile.
            boolean played = moving && unit == selectedUnit;
            UnitGraphics graphics = game.getMap().getSchemaGraphics(unit.def);
            UnitGraphics.Layer layer = graphics.select(unit, world, unit.hasMov ? unit.mov.facing : Direction2.DEG_000, played ? mode : Mode.STATIC);
            if (layer != null && layer.visible && layer.primary != null) {
                layer.primary.draw(g, x + (played ? selectedOffsetX : 0), y + (played ? selectedOffsetY : 0), time);
            }
        }
    }

    public final void drawDamage(final Canvas g, final Coordinate at, final String text, final String sub) {
        if (at != null && text != null) {
            int x = toTileX(at.x);
            int y = tileCenterY(at.x, at.y);
            font.drawRun(g, text + sub, 0xFFFF0000, x, y, 128, 32, JustifyMode.POPULAR, JustifyMode.POPULAR);
        }
    }
}
