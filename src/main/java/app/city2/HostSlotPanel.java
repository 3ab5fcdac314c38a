package app.city2;

import app.view.ViewFilter;
import app.image.RenderSurface;
import graphics.Canvas2;
import grid.Direction2;
import unit.Mode;
import unit.Unit;
import unit.UnitGraphics;

/**
 * Picture of the unit held in one host slot, drawn in its still pose; empty while the slot holds
 * nothing.
 */
public class HostSlotPanel extends RenderSurface.RenderSurfaceBase {

    public final ViewFilter game;
    /** The unit shown, or null for an empty slot. */
    public Unit content;

    public HostSlotPanel(final ViewFilter game) {
        this.game = game;
    }

    public void setContent(final Unit unit) {
        this.content = unit;
    }

    /**
     * The still sprite of the shown unit, or null when there is nothing to draw.
     */
    public UnitGraphics.Layer.Sprite getSprite() {
        final Unit unit = this.content;
        if (unit == null) {
            return null;
        }
        final UnitGraphics graphics = this.game.getMap().getSchemaGraphics(unit.def);
        final UnitGraphics.Layer layer = graphics.select(unit, this.game.getWorld(),
                unit.hasMov ? unit.mov.facing : Direction2.DEG_000, Mode.STATIC);
        return layer != null && layer.visible ? layer.primary : null;
    }

    @Override
    public int getWidth() {
        final UnitGraphics.Layer.Sprite sprite = getSprite();
        return sprite != null ? sprite.image.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        final UnitGraphics.Layer.Sprite sprite = getSprite();
        return sprite != null ? sprite.image.getHeight() : 0;
    }

    @Override
    public int scaleX(final int value) {
        final UnitGraphics.Layer.Sprite sprite = getSprite();
        return sprite != null ? sprite.image.scaleX(value) : value;
    }

    @Override
    public int scaleY(final int value) {
        final UnitGraphics.Layer.Sprite sprite = getSprite();
        return sprite != null ? sprite.image.scaleY(value) : value;
    }

    @Override
    public void drawRegion(final Canvas2 canvas, final int x, final int y, final int width, final int height, final long time) {
        final UnitGraphics.Layer.Sprite sprite = getSprite();
        if (sprite != null) {
            sprite.image.drawRegion(canvas, x, y, width, height, time);
        }
    }

    @Override
    public void acquire() {
    }

    @Override
    public void release() {
    }
}
