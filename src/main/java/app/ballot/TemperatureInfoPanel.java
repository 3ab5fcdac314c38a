/*
 * Averages the surface elevation field over the board and shows it in degrees as the global and
 * nation temperatures. The global pass covers every tile, land or water. The nation pass covers
 * tiles owned by the rules unit, or unowned tiles when there is no rules unit. The constructor
 * fills the label once, and updateTemperatureText refreshes it.
 */
package app.ballot;

import app.model3.Unit;

import app.ui8.TextBox;

import app.format.SuffixFormatter;

import app.config.Tile;
import app.config.TileMap;

import app.save.World;

/** Climate overlay panel: global and nation-wide temperature averages. */
public final class TemperatureInfoPanel extends EngineState {

    public final ai.AiHost game;
    public final TextBox temperatureLabel;

    public TemperatureInfoPanel(ai.AiHost game) {
        this.game = game;
        temperatureLabel = new TextBox();
        setContent(temperatureLabel);
        updateTemperatureText();
    }

    public final void updateTemperatureText() {
        int temperatureGlobal = 0;
        int tileCountGlobal = 0;
        {
            TileMap map = game.getWorld().board;
            int width = map.width;
            int height = map.height;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Unlike the groundwater panel, this pass includes water tiles, so seas count
                    // toward the global average.
                    temperatureGlobal += map.tileAt(x, y).surface.elevation;
                    tileCountGlobal++;
                }
            }
        }
        if (tileCountGlobal > 0) {
            // Integer division truncates toward zero, so a total of -7 over 2 tiles gives -3, not
            // -4.
            temperatureGlobal /= tileCountGlobal;
        }

        int temperature = 0;
        int tileCount = 0;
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
                        // Only tiles whose owner equals the rules unit count, and a null owner
                        // never matches.
                        if (!unit.equals(t.owner)) {
                            continue;
                        } else {
                            temperature += t.surface.elevation;
                            tileCount++;
                        }
                    }
                }
            } else {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        Tile t = board.tileAt(x, y);
                        // Without a rules unit, the nation figure averages the unowned tiles
                        // instead.
                        if (t.owner != null) {
                            continue;
                        } else {
                            temperature += t.surface.elevation;
                            tileCount++;
                        }
                    }
                }
            }
        }
        if (tileCount > 0) {
            // When no tiles match, the nation average stays at 0.
            temperature /= tileCount;
        }

        // Both averages use the plain degree suffix, not the signed one the fluctuation panel
        // uses.
        String formattedGlobal = SuffixFormatter.DEGREE.formatWhole(temperatureGlobal);
        String formattedNation = SuffixFormatter.DEGREE.formatWhole(temperature);
        String text = markup.Translations.translateFormat(
            "TemperatureInfoETC[i18n]: Temperature Global: {0}\nTemperature Nation: {1}",
            formattedGlobal, formattedNation);

        temperatureLabel.setText(text);
    }
}
