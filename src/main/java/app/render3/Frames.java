package app.render3;

import app.account.ArrayUtil;
import markup.Translations;

/**
 * The display modes of the world map: what the map tints its tiles by, with the colour scale of
 * each mode. {@link MapRenderer} picks the drawing by ordinal, so the order of the constants is
 * fixed.
 */
public enum Frames {
    SPECIAL_EMPTY("NoMap[i18n]: No Map", new int[] {0}, new int[] {0xFF303030}),
    SPECIAL_EMPTY_GENERATE("NoMapGenerate[i18n]: No Map - Generate", new int[] {0}, new int[] {0xFF303030}),
    SPECIAL_EMPTY_GENERATING("Generating[i18n]: Generating", new int[] {0}, new int[] {0xFF303030}),
    SPECIAL_HIDDEN("MapHidden[i18n]: Map Hidden", new int[] {0}, new int[] {0xFF202020}),
    NATURE("Nature[i18n]: Nature", new int[0], new int[0]),
    NATION("Nations[i18n]: Nations", new int[0], new int[0]),
    NATION_W_TROOPS("Troops[i18n]: Troops", new int[0], new int[0]),
    NATION_CONFLICTS("Conflicts[i18n]: Conflicts",
            new int[] {0, 1, 4}, new int[] {0xFFF0F0F0, 0xFFFFB080, 0xFFC00000}),
    NATION_ALLIANCES("Alliances[i18n]: Alliances",
            new int[] {0, 1, 4}, new int[] {0xFFF0F0F0, 0xFFA0E0A0, 0xFF00A000}),
    NATION_FAVORITES("Popularity[i18n]: Popularity",
            new int[] {-100, 0, 100}, new int[] {0xFFFF0000, 0xFFFFFF00, 0xFF00C000}),
    NATION_RESEARCHS("Research[i18n]: Research",
            new int[] {0, 30}, new int[] {0xFFF0F0F0, 0xFF0060FF}),
    NATION_TRADE_CALLS("Imports[i18n]: Imports",
            new int[] {0, 1}, new int[] {0xFFF0F0F0, 0xFF00A000}),
    NATION_TRADE_SELLS("Exports[i18n]: Exports",
            new int[] {0, 1}, new int[] {0xFFF0F0F0, 0xFFFF8000}),
    NATION_PIECE_CIV("Settlements[i18n]: Settlements", new int[0], new int[0]),
    NATION_PIECE_FIX("Improvements[i18n]: Improvements", new int[0], new int[0]),
    NATION_PIECE_MOV("Units[i18n]: Units", new int[0], new int[0]),
    NATION_PIECE_OUT("Production[i18n]: Production", new int[0], new int[0]),
    LEAGUE("Coalitions[i18n]: Coalitions", new int[0], new int[0]),
    ASSETS_CASH("Money[i18n]: Money",
            new int[] {0, 1000, 10000, 100000}, new int[] {0xFFF0F0F0, 0xFFFFFF80, 0xFFFFC000, 0xFF008000}),
    BALLOT("Standings[i18n]: Standings", new int[0], new int[0]),
    DIPLOMACY("Diplomacy[i18n]: Diplomacy", new int[0], new int[0]),
    OPINIONS("Opinions[i18n]: Opinions",
            new int[] {-100, 0, 100}, new int[] {0xFFFF0000, 0xFFFFFF00, 0xFF00C000}),
    DISPATCH("Messages[i18n]: Messages", new int[0], new int[0]),
    WAR_TARGET("Targets[i18n]: Targets", new int[0], new int[0]),
    DENIZEN_HAPPINESS("Happiness[i18n]: Happiness",
            new int[] {0, 50, 100}, new int[] {0xFFFF0000, 0xFFFFFF00, 0xFF00C000}),
    DENIZEN_RESIDENTS("Inhabitants[i18n]: Inhabitants",
            new int[] {100, 1000, 10000, 100000, 1000000},
            new int[] {0xFFF0F0F0, 0xFFC0E0FF, 0xFF80B0FF, 0xFF4070FF, 0xFF0020C0}),
    WEATHER("Weather[i18n]: Weather", new int[0], new int[0]),
    WEATHER_TEMPERATURE("Temperature[i18n]: Temperature",
            new int[] {-40, -20, 0, 20, 40}, new int[] {0xFF0000FF, 0xFF00AEEF, 0xFFF0F0F0, 0xFFFFC000, 0xFFFF0000}),
    WEATHER_GROUNDWATER("GroundwaterLevels[i18n]: Groundwater Levels",
            new int[] {0, 100}, new int[] {0xFFC8A060, 0xFF0040FF}),
    DENIZEN_GROWTH("Growth[i18n]: Growth",
            new int[] {-100, 0, 100}, new int[] {0xFFFF0000, 0xFFF0F0F0, 0xFF00C000}),
    TERRAIN("Terrain[i18n]: Terrain", new int[0], new int[0]);

    /** Translation key of the mode's name. */
    public final String key;
    /** Values of the colour scale, rising. */
    public final int[] values;
    /** Colour at each value of the scale. */
    public final int[] colors;

    Frames(final String key, final int[] values, final int[] colors) {
        this.key = key;
        this.values = values;
        this.colors = colors;
    }

    /**
     * Colour of a value on this mode's scale: the colour of the nearest end outside the scale,
     * blended between the two neighbouring colours inside it. A mode without a scale returns the
     * value itself.
     */
    public final int colorFor(final int value) {
        if (values.length == 0) {
            return value;
        }
        if (value <= values[0]) {
            return colors[0];
        }
        for (int i = 1; i < values.length; i++) {
            if (value <= values[i]) {
                final float t = (float) (value - values[i - 1]) / (values[i] - values[i - 1]);
                return ArrayUtil.lerp(t, colors[i - 1], colors[i]);
            }
        }
        return colors[colors.length - 1];
    }

    @Override
    public String toString() {
        return Translations.translate(key);
    }
}
