package androidx.activity.result;

import app.account.ArrayUtil;
import app.advice.IconTextRenderer;
import app.advice.LabelComponent;
import app.advice.TooltipView;
import app.font.StyleParser;
import app.layout.ScrollBar;
import app.layout.SpacerElement;
import app.layout3.UiProvider;
import app.locale.SupportedLocale;
import app.menu3.TextField;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout2.TextLayout;

/**
 * Static helpers shared by the screens: translated labels, please-wait dialogs, style parts built
 * from a style parser, small arithmetic and constant names.
 */
public final class ScreenHelpers {

    /** One entry of a matrix product: a * b + c + d. */
    public static float multiplyAdd(final float a, final float b, final float c, final float d) {
        return a * b + c + d;
    }

    /** Offset that centres a part of the given size in the space: (space - size) / divisor + start. */
    public static int centerOffset(final int space, final int size, final int divisor, final int start) {
        return (space - size) / divisor + start;
    }

    public static SpacerElement createSpacer(final UiProvider parser, final UiProvider style) {
        return new SpacerElement<>((StyleParser) style);
    }

    public static ScrollBar createScrollBar(final UiProvider parser, final UiProvider style) {
        return new ScrollBar<>((StyleParser) style);
    }

    public static IconTextRenderer createIconTextRenderer(final UiProvider parser, final UiProvider style) {
        return ((StyleParser) style).createIconTextRenderer();
    }

    public static LabelComponent createLabelComponent(final UiProvider parser, final UiProvider style) {
        return ((StyleParser) style).createLabelComponent();
    }

    public static TooltipView createTooltipView(final UiProvider parser, final UiProvider style) {
        return ((StyleParser) style).createTooltipView();
    }

    public static TextLayout createTextLayout(final UiProvider parser, final UiProvider style) {
        return new TextLayout<>((StyleParser) style);
    }

    /**
     * A tag on a coloured background: the prefix, then the text in the foreground colour, then
     * a placeholder of the given width in pixels.
     */
    public static String colorTag(final int padding, final StringBuilder text, final int foreground, final StringBuilder prefix, final int background) {
        prefix.append(MarkupUtils.wrapTint(foreground, text.toString()));
        prefix.append(ArrayUtil.placeholderChar(padding));
        return MarkupUtils.wrapFill(background, prefix.toString());
    }

    public static String concat(final String prefix, final int value, final String suffix) {
        return prefix + value + suffix;
    }

    public static String withSuffix(final String text, final String suffix) {
        return text + suffix;
    }

    /** Appends the translation of the key to the builder. */
    public static String appendTranslation(final String key, final StringBuilder builder) {
        builder.append(Translations.translate(key));
        return builder.toString();
    }

    /** Appends the translation of the key and then the suffix to the builder. */
    public static String appendTranslation(final String key, final StringBuilder builder, final String suffix) {
        builder.append(Translations.translate(key));
        builder.append(suffix);
        return builder.toString();
    }

    /** Appends the translation of the key, filled with the arguments, and then the suffix. */
    public static String appendTranslationFormat(final String key, final Object[] args, final StringBuilder builder, final String suffix) {
        builder.append(Translations.translateFormat(key, args));
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder concatBuilder(final String prefix, final int value, final String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** Shows a please-wait dialog with the translated key and the suffix as its text. */
    public static ErrorDialogs.LabelPanel showPleaseWait(final String key, final StringBuilder builder, final String suffix, final boolean cancelable) {
        return ErrorDialogs.showPleaseWait(appendTranslation(key, builder, suffix), cancelable);
    }

    /** The label aligned to the right of its cell. */
    public static ContainerBase alignRight(final ContainerWidget first, final ContainerWidget label) {
        return Layouts.alignRight(label);
    }

    /** Shows the translated key and the suffix in the empty field. */
    public static void setTranslatedHint(final String key, final StringBuilder builder, final String suffix, final TextField field) {
        field.setCompositionText(appendTranslation(key, builder, suffix));
    }

    /** Appends the translation of the key in the given locale and then the suffix. */
    public static void appendTranslationIn(final SupportedLocale locale, final String key, final StringBuilder builder, final String suffix) {
        builder.append(Translations.translateWith(locale, key));
        builder.append(suffix);
    }

    public static String withPrefix(final String prefix, final String text) {
        return prefix + text;
    }

    /** Name of a load kind of the bundle loader. */
    public static String loadKindName(final int kind) {
        switch (kind) {
            case 1:
                return "MODULE";
            case 2:
                return "BUNDLE";
            case 3:
                return "PAGE";
            case 4:
                return "SCENARIO";
            default:
                return "null";
        }
    }

    /** Name of a list adjust mode. */
    public static String adjustModeName(final int mode) {
        switch (mode) {
            case 1:
                return "BOLD";
            default:
                return "null";
        }
    }
}
