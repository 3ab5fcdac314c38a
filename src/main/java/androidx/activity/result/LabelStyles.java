/*
 * Passes style building on to ScreenHelpers and CommonUtils, so the screens in this package can
 * build label, scroll and right-aligned label parts from a style parser. Three methods return a
 * LabelView from the same CommonUtils call, and the others each make one ScreenHelpers call.
 */
package androidx.activity.result;

import app.advice.LabelComponent;
import app.advice.LabelView;
import app.font.StyleParser;
import app.layout.ScrollBar;
import app.util.CommonUtils;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;

/**
 * Label and scroll styles built from a style parser, and the right-aligned label cell.
 */
public final class LabelStyles {

    /**
     * ScreenHelpers builds the component by calling createLabelComponent on the second parser, the
     * style.
     */
    public static LabelComponent createLabelStyle(final StyleParser parser, final StyleParser style) {
        return ScreenHelpers.createLabelComponent(parser, style);
    }

    /**
     * A new ScrollBar is made on the style parser.
     */
    public static ScrollBar createScrollStyle(final StyleParser parser, final StyleParser style) {
        return ScreenHelpers.createScrollBar(parser, style);
    }

    public static LabelView createLabel(final StyleParser parser, final StyleParser style) {
        return CommonUtils.createSecond(parser, style);
    }

    public static LabelView labelStyle(final StyleParser parser, final StyleParser style) {
        return CommonUtils.createSecond(parser, style);
    }

    public static LabelView of(final StyleParser parser, final StyleParser style) {
        return CommonUtils.createSecond(parser, style);
    }

    public static ContainerBase wrap(final ContainerWidget first, final ContainerWidget label) {
        return ScreenHelpers.alignRight(first, label);
    }
}
