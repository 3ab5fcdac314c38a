/*
 * Computes two integer humidity averages over land tiles and shows them as percentages in one
 * translated text box. The first covers the whole board. The second covers tiles owned by the
 * rules unit, or unowned land when there is no rules unit. The constructor builds the label and
 * fills it once, and updateGroundwaterText must be called again to refresh it.
 */
package app.ballot;

import app.model3.Unit;

import app.ui8.TextBox;

import app.format.SuffixFormatter;

import app.config.Tile;
import app.config.TileMap;

import app.save.World;

/** Climate overlay panel: global and nation-wide groundwater averages. */
public final class GroundwaterInfoPanel extends EngineState {

    public final ai.AiHost game;
    public final TextBox groundwaterLabel;

    public GroundwaterInfoPanel(ai.AiHost game) {
        this.game = game;
        groundwaterLabel = new TextBox();
        setContent(groundwaterLabel);
        updateGroundwaterText();
    }

    public final void updateGroundwaterText() {
        // Two passes over the grid: one over all land tiles, one over the nation's land tiles
        // (or the unowned land tiles when there is no nation).
        int groundwaterGlobal = 0;
        int tileCountGlobal = 0;
        {
            TileMap map = game.getWorld().board;
            int width = map.width;
            int height = map.height;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Non-land tiles are skipped, so water never dilutes the global average.
                    if (!map.tileAt(x, y).terrain.isLand()) {
                        continue;
                    } else {
                        groundwaterGlobal += map.tileAt(x, y).surface.humidity;
                        tileCountGlobal++;
                    }
                }
            }
        }
        if (tileCountGlobal > 0) {
            // Integer division truncates, so a humidity total of 130 over 3 land tiles gives 43;
            // with no land tiles the sum stays 0 and shows as 0.
            groundwaterGlobal /= tileCountGlobal;
        }

        int groundwaterNation = 0;
        int tileCountNational = 0;
        {
            World world = game.getWorld();
            Unit unit = game.getRules();
            TileMap board = world.board;
            int width = board.width;
            int height = board.height;
            if (unit != null) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        Tile t = board.tileAt(x, y);
                        // A tile counts only if it is land and its owner equals the rules unit;
                        // equals is called on the unit, so a null owner is just a mismatch.
                        if (!t.terrain.isLand() || !unit.equals(t.owner)) {
                            continue;
                        } else {
                            groundwaterNation += t.surface.humidity;
                            tileCountNational++;
                        }
                    }
                }
            } else {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        Tile t = board.tileAt(x, y);
                        if (t.terrain.isLand() && t.owner == null) {
                            groundwaterNation += t.surface.humidity;
                            tileCountNational++;
                        }
                    }
                }
            }
        }
        // An empty nation set leaves the average at 0 instead of dividing by zero.
        if (tileCountNational > 0) {
            groundwaterNation /= tileCountNational;
        }

        String formattedGlobal = SuffixFormatter.PERCENT.formatWhole(groundwaterGlobal);
        String formattedNation = SuffixFormatter.PERCENT.formatWhole(groundwaterNation);
        // Both averages go into one translated pattern, so the label holds two lines split by the
        // newline in that pattern.
        String groundwaterText = markup.Translations.translateFormat(
            "GroundwaterInfoETC[i18n]: Groundwater Global: {0}\nGroundwater Nation: {1}",
            formattedGlobal, formattedNation);

        groundwaterLabel.setText(groundwaterText);
    }
}
