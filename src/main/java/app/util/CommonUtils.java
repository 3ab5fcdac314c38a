/*
 * Stateless static helpers, each independent of the others and sharing no fields. String helpers
 * build text with StringBuilder, and some of them append into a builder the caller passes in.
 * Float helpers do small scale-and-offset sums, and one of them also feeds its result to a path
 * builder. Factory helpers cast a style provider to StyleParser to build UI elements, and layout
 * helpers wrap a scrolled element. Two methods write a presence flag and an empty block to a
 * ControlWriter. The describe methods map small integer codes to constant names.
 */
package app.util;

import app.layout.ShadeElement;

import app.advice.LabelView;
import app.advice.TextBlock;

import ui.layout2.PanelButtonLayout;

import app.store2.KeyedCache;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import glyphs.Polygon;

import app.layout2.AlignedCell;

import app.locale.SupportedLocale;

import app.menu3.CheckBox;
import app.menu3.TextElement;

import app.overlay.EntityId;
import app.overlay.Layer;
import app.overlay.ValueTable;

import app.image.RenderSurface;

import app.font.StyleParser;
import app.layout3.UiProvider;

import app.options.GameOptionsPanel;

import app.ui6.Layouts;

import app.layout2.LayerView;

import app.bytes.ControlWriter;

import markup.Translations;

public final class CommonUtils {
    /**
     * Uses integer division, so the quotient truncates toward zero, and a zero step throws
     * ArithmeticException. With offset 50, width 20, step 10 and base 3, the result is 30/10 + 3 =
     * 6. With offset 15 and the same other values, -5/10 is 0, so the result is just the base.
     */
    public static int computeIndex(RenderSurface frame, int offset, int step, int base) {
        return (offset - frame.getWidth()) / step + base;
    }

    /**
     * The cast throws ClassCastException when style is not a StyleParser; the next three factories
     * use the same cast.
     */
    public static ShadeElement createFirst(UiProvider parser, UiProvider style) {
        return new ShadeElement((StyleParser) style);
    }

    public static LabelView createSecond(UiProvider parser, UiProvider style) {
        return new LabelView((StyleParser) style);
    }

    public static TextBlock createThird(UiProvider parser, UiProvider style) {
        return new TextBlock((StyleParser) style);
    }

    public static PanelButtonLayout createFourth(UiProvider parser, UiProvider style) {
        return new PanelButtonLayout((StyleParser) style);
    }

    public static String appendInt(String text, int value) {
        return new StringBuilder(text).append(value).toString();
    }

    /**
     * The caller's builder is changed in place, and its whole content is returned, including any
     * text it already held.
     */
    public static String appendFormatted(SupportedLocale locale, String text, StringBuilder builder) {
        builder.append(Translations.translateWith(locale, text));
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String text) {
        return new StringBuilder().append(text);
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Returns the builder itself, not a String, so the caller can keep appending.
     */
    public static StringBuilder buildMixed(String text, int number, String label, int count, String suffix) {
        return new StringBuilder(text).append(number).append(label).append(count).append(suffix);
    }

    /**
     * With value 2, scale 3, divisor 4 and offset 1, the result is 6/4 + 1 = 2.5. That value is
     * passed to lineTo as the first coordinate, with extra as the second, and is then returned.
     */
    public static float computeAndReport(float value, float scale, float divisor, float offset, Polygon.PathBuilder builder, float extra) {
        float result = (value * scale / divisor) + offset;
        builder.lineTo(result, extra);
        return result;
    }

    /**
     * Scrolls second within the size taken from first, then dims the box; resolveList differs only
     * in aligning the result left instead.
     */
    public static LayerView resolveSingle(TextElement first, TextElement second) {
        return Layouts.dimmedBox(Layouts.verticalScroll(first.getSize(), second));
    }

    public static AlignedCell resolveList(TextElement first, TextElement second) {
        return Layouts.alignLeft(Layouts.verticalScroll(first.getSize(), second));
    }

    /**
     * With base 10, factor 2, multiplier 3 and scale 0.5, the result is 10 - 3 = 7.
     */
    public static float subtractProduct(float factor, float multiplier, float scale, float base) {
        return base - factor * multiplier * scale;
    }

    /**
     * Makes the same three writer calls, in the same order, as writeHeader.
     */
    public static void configureAndFinish(ControlWriter writer, boolean flag, int value) {
        writer.writeBoolean(flag);
        writer.beginBlock(value);
        writer.writeEnd();
    }

    // Fixed list of main dispatcher factories used instead of a service lookup.
    public static Iterator loadDispatcherFactories() {
        // Any Throwable thrown while the factory is built is rethrown as
        // ServiceConfigurationError, the error type ServiceLoader raises, with the cause kept.
        try {
            return Arrays.asList(new MainDispatcherFactory[]{
                    new AndroidDispatcherFactory()
            }).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Codes start at 1. Any other code, including 0, returns the four-letter text "null", not a
     * null reference; the other describe methods do the same.
     */
    public static String describeStage(int stage) {
        switch (stage) {
            case 1:
                return "SETUP";
            case 2:
                return "BREAK";
            case 3:
                return "ENTRY_EVENT";
            case 4:
                return "ENTRY_INPUT";
            case 5:
                return "ENTRY_INPUT_SOURCE";
            case 6:
                return "ENTRY_INPUT_TARGET";
            case 7:
                return "ENTRY_INPUT_TARGET_NORMAL_TILE";
            case 8:
                return "ENTRY_INPUT_TARGET_NORMAL";
            case 9:
                return "ENTRY_INPUT_TARGET_ATTACK_TILE";
            case 10:
                return "ENTRY_INPUT_TARGET_ATTACK_UNIT";
            case 11:
                return "ENTRY_INPUT_TARGET_DISTANT";
            case 12:
                return "ENTRY_ENDED";
            default:
                return "null";
        }
    }

    /**
     * Stores values under key and adds the given frame to layer. The returned table is a new one
     * from ValueTable.create(), not the frame passed in.
     */
    public static ValueTable invokeAndCollect(KeyedCache table, EntityId key, Object[] values, Layer layer, ValueTable frame) {
        table.put(key, values);
        layer.addFrame(frame);
        return ValueTable.create();
    }

    /**
     * With value 5, origin 2, scale 3 and offset 1, the result is 3*3 + 1 = 10.
     */
    public static float scaleOffset(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    public static String appendFloat(String text, float value) {
        return new StringBuilder(text).append(value).toString();
    }

    public static String describeState(int state) {
        switch (state) {
            case 1:
                return "PAUSED";
            case 2:
                return "RUNNING";
            default:
                return "null";
        }
    }

    /**
     * Mutates the caller's builder in the same way as appendFormatted.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendTwo(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String describeStyle(int style) {
        switch (style) {
            case 1:
                return "DOT";
            case 2:
                return "PAREN_SINGLE";
            case 3:
                return "PAREN_DOUBLE";
            default:
                return "null";
        }
    }

    /**
     * Index 1 gives the last character. Index 0, or an index above the length, throws
     * StringIndexOutOfBoundsException.
     */
    public static char charFromEnd(String text, int index) {
        return text.charAt(text.length() - index);
    }

    public static String describeMode(int mode) {
        switch (mode) {
            case 1:
                return "PER_TURN";
            case 2:
                return "PER_TILE";
            case 3:
                return "PLUS_MINUS";
            default:
                return "null";
        }
    }

    /**
     * The returned CheckBox is newly built and has no link to the box added to the panel.
     */
    public static CheckBox applyAndWrap(GameOptionsPanel panel, Layouts.HorizontalSpannedBox box, boolean flag) {
        panel.addLastChild(box, flag);
        return new CheckBox();
    }

    /**
     * Writes the presence flag, then an opened and at once closed block of the given version: the
     * whole body of an object without fields.
     */
    public static void writeHeader(ControlWriter writer, boolean present, int version) {
        writer.writeBoolean(present);
        writer.beginBlock(version);
        writer.writeEnd();
    }
}
