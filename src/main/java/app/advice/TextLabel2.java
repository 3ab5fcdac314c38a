/*
 * Draws a widget's text inside padding, using one TextLayout both to measure and to draw
 * bidi-parsed runs. Size queries return zero when the text is null and otherwise add the padding
 * to a measurement from textPaint. paint keeps a layout keyed on the text reference and the widget
 * width and height. When any of these changes it may insert hair spaces, ellipsizes single-line
 * labels and parses the bidi segments again, then draws them in the padded box. TextLabelSpec is
 * abstract and carries the settings, and its subclasses supply getType.
 */
package app.advice;

import app.bidi.BidiParser;
import app.bidi.BidiResult;
import app.font.StyleParser.TypedFactory;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.layout3.TouchableElement;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import app.widget2.BaseWidget;
import app.widget2.TextWidget;
import app.widget2.Widget;

/**
 * A text label.
 */
public class TextLabel2<T extends BaseWidget> implements TouchableElement {
    public final Insets padding;

    /**
     * Used to draw the primary text
     */
    public TextLayout textPaint;

    public int gravity;
    public JustifyMode justifyX;
    public JustifyMode justifyY;
    /**
     * The segmenter's output for the text as last prepared; paint draws from it, not from the raw
     * text.
     */
    public BidiResult segments;

    public BidiParser segmenter;
    /**
     * lastText, lastWidth and lastHeight form the cache key; their null and MIN_VALUE start values
     * force a layout on the first paint.
     */
    public CharSequence lastText;

    public TextUtils2.Segment layoutCache;
    public int lastWidth = Integer.MIN_VALUE;
    public int lastHeight = Integer.MIN_VALUE;


    public final boolean useHairSpaces;

    public TextWidget model;

    /**
     * Copies the settings from the spec; model stays null until bind, and every size query and
     * paint read it.
     */
    public TextLabel2(TextLabelSpec spec) {
        this.padding = spec.padding;

        this.textPaint = spec.textPaint;
        this.gravity = spec.gravity;
        this.justifyX = spec.justifyX;
        this.justifyY = spec.justifyY;

        this.useHairSpaces = spec.useHairSpaces;
    }

    @Override
    public void bind(Widget widget) {
        this.model = (TextWidget) widget;
    }

    @Override
    public final int getMinWidth(int width) {
        if(model.getText() == null){
            return 0;
        }

        return padding.left + textPaint.offsetOf(width - padding.top - padding.bottom, model.getText()) + padding.right;
    }

    @Override
    public final int getPreferredWidth() {
        if(model.getText() == null){
            return 0;
        }

        return padding.left + textPaint.measureSpan(model.getText()) + padding.right;
    }

    @Override
    public final int getPreferredHeight() {
        if(model.getText() == null){
            return 0;
        }

        return padding.top + textPaint.measureWidth(model.getText()) + padding.bottom;
    }

    @Override
    public final int getMinHeight(int height) {
        if(model.getText() == null){
            return 0;
        }

        return padding.top + textPaint.offsetAt(height - padding.left - padding.right, model.getText()) + padding.bottom;
    }

    @Override
    public void paint(Canvas renderer) {
        CharSequence text = model.getText();

        if (text == null) {
            return;
        }

        int width = model.getWidth();
        int height = model.getHeight();

        // Lay the visible text out again if text, height or width has changed.
        if (text != lastText || width != lastWidth || height != lastHeight) {
            // The key stores the raw model text, before hair spaces or an ellipsis are applied, so
            // the next comparison is against the widget's own text.
            lastText = text;
            lastWidth = width;
            lastHeight = height;

            // When set, the text and U+200A are passed to markup.TextUtils2.interleave before any
            // ellipsizing.
            if (useHairSpaces){
                text = markup.TextUtils2.interleave(text, '\u200A');
            }

            // only single-line labels are ellipsized
            if(height <= getLineHeight()){
                // With a line height of 18, a height of 18 cuts the text to fit the width, while a
                // height of 36 leaves it whole.
                if(layoutCache == null){
                    layoutCache = new TextUtils2.Segment();
                }

                text = layoutCache.ellipsize(textPaint, text, width);


            }

            // The parser is created once, sized by the length of the first text prepared, and
            // reused for later texts.
            if(segmenter == null){
                segmenter = BidiParser.create(text.length(), true);
            }

            this.segments = segmenter.parse(text);
        }

        int textX = padding.left;
        int textY = padding.top;

        // The draw box is the widget box less the padding: width 100 with left 4 and right 6 gives
        // 90.
        int textWidth = width - padding.left - padding.right;
        int textHeight = height - padding.top - padding.bottom;

        textPaint.drawRun(renderer,
            segments,
            gravity,
            textX,
            textY,
            textWidth,
            textHeight,
            justifyX,
            justifyY);
    }

    /**
     * Abstract, so concrete specs add the getType that TypedFactory requires.
     */
    public abstract static class TextLabelSpec implements TypedFactory {
        public final Insets padding;

        public final int gravity;
        public final JustifyMode justifyX;
        public final JustifyMode justifyY;
        public final TextLayout textPaint;

        public final boolean useHairSpaces;

        public TextLabelSpec(Insets padding, TextLayout paint, int gravity,
            JustifyMode justifyX, JustifyMode justifyY, boolean useHairSpaces) {
            this.padding = padding;

            this.textPaint = paint;
            this.gravity = gravity;
            this.justifyX = justifyX;
            this.justifyY = justifyY;

            this.useHairSpaces = useHairSpaces;
        }
    }

    @Override
    public final void paintBackground(Canvas renderer) {
    }

    @Override
    public final boolean contains(int mouseX, int mouseY) {
        return false;
    }

    /**
     * paint compares the widget height with this value to decide whether to ellipsize.
     */
    public final int getLineHeight(){
        return textPaint.getLineHeight();
    }

    /**
     * The label's text colour, the tint that the views wrapping a label draw it with.
     */
    public final int getCount() {
        // Returns the gravity field, the same value paint passes to drawRun.
        return gravity;
    }
}
