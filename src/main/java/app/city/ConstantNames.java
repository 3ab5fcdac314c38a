package app.city;

import app.advice.OrientedRenderer;
import app.advice.OutlinedTextFieldView;
import app.advice.PopupWidget;
import app.advice.TextLabel;
import app.bytes.LookaheadReader;
import app.decor.ColorFill;
import app.decor.PaddingWrapper;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.graphics.Canvas;
import app.ids.IdGenerator;
import app.image.RenderSurface;
import app.layout3.UiProvider;

/**
 * Static helpers shared by the screens: style parts built from a style parser passed twice, text
 * joins, small arithmetic and the names of int constants.
 */
public final class ConstantNames {

    /** Tool bar part of the style. */
    public static OrientedRenderer newQueue(final UiProvider parser, final UiProvider style) {
        return ((StyleParser) style).createOrientedRenderer();
    }

    /** Text field part of the style. */
    public static OutlinedTextFieldView newList(final UiProvider parser, final UiProvider style) {
        return ((StyleParser) style).createOutlinedTextFieldView();
    }

    /** Dropdown part of the style. */
    public static PopupWidget newSet(final UiProvider parser, final UiProvider style) {
        return ((StyleParser) style).createPopupWidget();
    }

    /** Label part of the style. */
    public static TextLabel newCache(final UiProvider parser, final UiProvider style) {
        return new TextLabel<>((StyleParser) style);
    }

    /** Draws the surface at x, centred in the given height by the divisor below top. */
    public static void placeItem(final RenderSurface surface, final int height, final int divisor, final int top, final Canvas canvas, final int x, final long time) {
        surface.drawAtTime(canvas, x, (height - surface.getHeight()) / divisor + top, time);
    }

    /** Opens the block of an id generator and gives the generator its counter is read into. */
    public static IdGenerator createSlot(final LookaheadReader reader, final int limit) {
        reader.beginBlock(limit);
        return new IdGenerator();
    }

    /** value * factor / divisor + base. */
    public static int scaleInt(final int value, final int factor, final int divisor, final int base) {
        return value * factor / divisor + base;
    }

    public static StringBuilder concat(final String text, final String suffix) {
        return new StringBuilder().append(text).append(suffix);
    }

    public static String appendBoth(final StringBuilder builder, final String text, final String suffix) {
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }

    /** A filled colour sample with the given padding. */
    public static PaddingWrapper createSampler(final int color, final int left, final int right, final int top, final int bottom) {
        return FontFactory.createPadded(new ColorFill(color), left, right, top, bottom);
    }

    /** Name of a diff step kind. */
    public static String moveName(final int kind) {
        switch (kind) {
            case 1:
                return "DELETE";
            case 2:
                return "INSERT";
            case 3:
                return "EQUAL";
            default:
                return "null";
        }
    }

    /** Name of a list item type. */
    public static String bulletStyleName(final int type) {
        switch (type) {
            case 1:
                return "BULLET";
            case 2:
                return "CIRCLE";
            case 3:
                return "DIAMOND";
            case 4:
                return "NUMBER";
            case 5:
                return "LOWER_LETTER";
            case 6:
                return "UPPER_LETTER";
            case 7:
                return "UPPER_ROMAN";
            case 8:
                return "LOWER_ROMAN";
            default:
                return "null";
        }
    }
}
