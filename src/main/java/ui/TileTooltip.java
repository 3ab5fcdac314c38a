/*
 * Draws a 0.75-scale map view centered on a unit's position, with the unit's civ label and a flag
 * at the lower right. It turns press, drag and release gestures into opening the settlement
 * screen's production panel for a chosen estate. A press starts dragging and marks the estate
 * under the pointer, and moving off that estate clears the mark. Releasing while an estate is
 * still marked sets up and shows the production panel. tileAt does the hit-testing, and
 * setHoverTile changes the mouse cursor as the mark appears or disappears.
 */
package ui;

import ai.AiHost;
import tween.EmptyTween;
import app.layout3.UiProvider;
import app.daemon.ManagerSetImpl;
import app.daemon.ShowMode;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.model3.Team;
import app.model3.Planet;
import app.render3.MapRenderer2;
import app.save.World;
import app.sound.SoundBank;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.ui6.GameAccess;
import app.ui7.BaseRootLayout;
import game.data.Estate;
import app.graphics.Canvas;
import input.GestureDetector;
import input.Mouse;
import tween.Decor;
import unit.Unit;

public final class TileTooltip extends BaseRootLayout {

    public interface TooltipHost {
    }

    public final AiHost game;

    public final MapRenderer2 renderer;

    public final StyledTextLayout font;

    /**
     * Must be a SettlementScreen.Host when a drag is released over an estate, because handleScroll
     * casts it to reach the screen.
     */
    public final TooltipHost host;

    /**
     * True between a press and its release; while it is set, events can only clear the hover,
     * never set a new one.
     */
    public boolean dragging = false;

    /**
     * Unit the view centers on; while it is null, nothing is painted and tileAt finds no estate.
     */
    public Unit unit = null;

    public Estate hoverTile = null;

    public TileTooltip(AiHost s, TooltipHost h) {
        game = s;
        host = h;
        renderer = new MapRenderer2(s);
        renderer.showGrid = true;
        renderer.showLabels = false;
        renderer.showFog = false;
        renderer.drawUnits = false;
        font = StyledTextLayout
                .create(SoundBank.smallFont, PaintStyle
                        .createDefault().setSoftHighlight());
        unit = null;
    }

    /**
     * While dragging, a down event over any other estate clears the hover instead of moving it.
     * Once the hover is cleared, it stays cleared, so a release acts only if the pointer never
     * left the estate pressed first.
     */
    @Override
    public boolean handleScroll(int button, boolean down, float amount,
            int x, int y, GestureDetector pointer) {
        if (dragging) {
            if (down) {
                if (tileAt(x, y) != hoverTile) {
                    setHoverTile(null);
                }
            } else {
                if (hoverTile != null) {
                    // Sets the production panel to the chosen estate before showing it, then plays
                    // the style's exit animation.
                    final SettlementScreen screen = ((SettlementScreen.Host) host).screen;

                    screen.productionPanel.setEstate(screen.settlement, hoverTile);

                    screen.showPanel(screen.productionPanel);
                    final EmptyTween transition = StyleParser.DEFAULT_TRANSITION;
                    ((StyleParser) UiProvider.Holder.instance).getExitAnimation().play();
                }
                dragging = false;
                setHoverTile(null);
            }
        } else {
            if (down) {
                dragging = true;
                setHoverTile(tileAt(x, y));
            }
        }


        return true;
    }

    @Override
    public boolean handleClick(boolean down, boolean alt, int x, int y,
            GestureDetector pointer) {
        // Presses, and any event during a drag, go through handleScroll's drag logic; a plain
        // release outside a drag only updates the hover mark.
        if (dragging || down) {
            handleScroll(0, down, 1.0F, x, y, null);
        } else {
            setHoverTile(tileAt(x, y));
        }


        return true;
    }

    @Override
    public void resolveType() {
        // Drops any drag in progress and clears the hover along with its cursor.
        dragging = false;
        setHoverTile(null);
    }

    /**
     * Returns the first supported estate whose hit box contains the point. The box is four fifths
     * of the building image, centered on pickMin horizontally, with its bottom at pickMax. For
     * example, a 100 by 50 image with pickMin 200 and pickMax 300 gives x 160 to 239 and y 260 to
     * 299.
     */
    public Estate tileAt(int x, int y) {
        final Unit punit = unit;

        if (punit == null) {
            return null;
        }

        final AiHost game = this.game;
        final World world = game.getWorld();

        for (int i = 0; i < world.getFacetCount(); ++i) {
            final Estate tile = world.getFacet(i);
            // Estates the unit's civ does not support are never hit.
            if (!unit.civ.isSupported(tile)) {
                continue;
            }

            final Estate.EstateUpgrade visual = game.getMap().getEstateInfo(tile);
            final RenderSurface buildingView = visual.pickBuilding(false);
            int tw = (buildingView.getWidth() * 4) / 5;
            int th = (buildingView.getHeight() * 4) / 5;
            int tx = visual.pickMin(false) - tw / 2;
            int ty = visual.pickMax(false) - th;
            if (x >= tx && x < tx + tw && y >= ty && y < ty + th) {
                return tile;
            }
        }
        return null;
    }

    /**
     * The cursor changes only when the mark appears or disappears. Moving the mark between two
     * estates leaves the cursor as it is, and so does a missing mouse.
     */
    public void setHoverTile(Estate tile) {
        if (tile != hoverTile) {
            final Mouse renderer = GameAccess.mouse();
            if (renderer != null) {
                if (tile != null && hoverTile == null) {
                    final EmptyTween theme = StyleParser.DEFAULT_TRANSITION;
                    renderer.showCursor(((StyleParser) UiProvider.Holder.instance).getCenterPaint());
                } else if (tile == null && hoverTile != null) {
                    final EmptyTween theme = StyleParser.DEFAULT_TRANSITION;
                    renderer.setCursor(((StyleParser) UiProvider.Holder.instance).getCenterPaint());
                }
            }
            hoverTile = tile;
        }
    }

    @Override
    public void paint(Canvas g2) {
        final Unit punit = unit;
        if (punit != null) {
            final int w = width;
            final int h = height;
            final int res = punit.posComp.getPosition().x;
            final int middleX = renderer.toTileX(res);
            final int middleY = MapRenderer2.tileCenterY(
                    unit.posComp.getPosition().x, unit.posComp.getPosition().y);
            // The clip, scale and translate are popped in the reverse order of pushing. The map
            // range drawn spans one view width and one view height around the center.
            g2.fillRect(0, 0, w, h, -16777216);
            g2.clipRect(0, w, 0, h);
            g2.pushUniformScale(0.75F, w / 2 + 64, h / 2 + 32);
            g2.pushTranslate(-middleX + w / 2 - 64, -middleY + h / 2 - 32);
            renderer.drawMapArea(g2,
                    middleX - w / 2, middleX + w / 2,
                    middleY - h / 2, middleY + h / 2, 0.75F);
            g2.popTranslate();
            g2.popScale();
            g2.popClip();
            if (((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.renderCandy
                    == ShowMode.SHOW_ALL) {
                int labelWidth = 0;
                if (unit.civ.getName() != null) {
                    final String label = unit.civ.toString();
                    final StyledTextLayout font = this.font;
                    labelWidth = font.measureWidth(label);

                    // Places the label 7 pixels in from the right edge and just above the bottom;
                    // for example, width 350 and labelWidth 60 make pt 283.
                    final int pt = width - 6 - labelWidth - 1;
                    final int pb = height - font.getLineHeight() - 4;
                    int pr = font.getLineHeight();

                    font.drawRun(g2, label, -1, pt, pb, labelWidth, pr,
                            JustifyMode.POPULAR, JustifyMode.POPULAR);
                }
                final Planet technology;
                if (unit.own.hasCity()) {
                    final Team colony = unit.own.city.group;
                    // Uses the planet of the city's group when there is one; otherwise it uses the
                    // first entry of the world's alliances.
                    technology = colony != null ? colony.planet : game.getWorld().alliances.valueAt(0);
                } else {
                    technology = game.getWorld().alliances.valueAt(0);
                }
                final RenderSurface flag = game.getMap().getLeagueInfo(technology).primaryHandle;
                // The flag sits directly left of the label, at x 263 for a 20-pixel flag in the
                // example above. With no label, labelWidth stays 0 and the flag reaches the right
                // margin.
                flag.drawAt(g2, width - 7 - labelWidth - flag.getWidth(),
                        height - font.getLineHeight() - 4 - 1);
            }
        }
    }

    @Override
    public int getMinWidth(int window) {
        return 350;
    }

    @Override
    public int getPreferredWidth() {
        return 350;
    }

    @Override
    public int getMinHeight(int window) {
        return 200;
    }

    @Override
    public int getPreferredHeight() {
        return 200;
    }
}
