package app.advice;

import app.bidi.Direction;
import app.control.ParamController;
import app.decor.NullElement;
import app.font.StyleParser;
import app.gradient.ConstantMapper;
import app.gradient.Mapper;
import app.image.RenderSurface;
import app.layout3.UiProvider;
import app.menu3.TextArea;
import app.menu3.TextField;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import app.ui9.EnabledState;
import app.widget2.Widget;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.graphics.Canvas;
import input.Cursor;
import input.Mouse;
import text.Style;
import text.AbstractStyledText;
import text.StyledSequence;
import ui.layout2.MenuList;
import app.math.MathUtil;

import java.util.Arrays;

public abstract class BaseTextFieldView<T extends TextField> implements ParamController {
    public final RenderSurface filledDrawable;
    public final RenderSurface unfilledDrawable;
    public final RenderSurface errorDrawable;
    public final TextLayout textMeasurer;
    public final RenderSurface[] stateDrawables = new RenderSurface[4];
    public RenderSurface disabledDrawable;
    public final TextLayout placeholderView;
    public final int placeholderColor;
    public final int[] paddings = new int[5];
    public final ConstantMapper fontFamily;
    public final int lineCount;

    public JustifyMode alignment = JustifyMode.NATURAL;
    public final Style.InheritedStyle highlight = new Style.InheritedStyle() {
        @Override
        public final int getLevel() {
            return lineCount;
        }

        @Override
        public final Mapper resolveFont(Mapper parent) {
            return fontFamily;
        }
    };

    public final AbstractStyledText spanText = new AbstractStyledText() {
        @Override
        public final Style styleAt(int offset) {
            Style base = textIsSpan ? ((StyledSequence) text).styleAt(offset) : null;
            int selStart = model.getCaretIndex();
            int selEnd = model.getAnchorIndex();
            int k = MathUtil.flags;
            int low = selStart > selEnd ? selEnd : selStart;
            int caret = model.getCaretIndex();
            int anchor = model.getAnchorIndex();
            // characters inside the selection get the highlight style on top of their own
            if (offset >= low && offset < (caret < anchor ? anchor : caret)) {
                Style.InheritedStyle style = highlight;
                style.parent = base;
                return style;
            }

            return base;
        }

        @Override
        public final char charAt(int index) {
            return text.charAt(index);
        }

        @Override
        public final int length() {
            return text.length();
        }
    };

    @Override
    public final void bind(Widget model) {
        if ((this.model = (TextField) model) instanceof TextArea) {
            centred = true;
            alignment = JustifyMode.CENTRED;
            return;
        }

        centred = false;
    }

    public final Cursor cursor;
    public EnabledState enabledState;
    public Insets insets;
    public Bounds2 minSize;
    public final TextLayout.Extent layoutResult = new TextLayout.Extent();
    public boolean focusedFlag;
    public Mouse cursorMouse = null;
    public TextField.DragMode normState;
    public StringBuilder charBuffer;
    public TextField model;
    public boolean centred;
    public CharSequence text;
    public boolean textIsSpan;
    public CharSequence ellipsized = null;
    public CharSequence lastHint = null;
    public int lastWidth = Integer.MIN_VALUE;
    public int lastHeight = Integer.MIN_VALUE;
    public int lastCursorX;
    public int lastTextLength;
    public long lastChangeTime;

    public BaseTextFieldView(BaseStyle style) {
        insets = style.insets;
        minSize = style.minSize;
        cursor = style.cursor;
        filledDrawable = style.filledDrawable;
        unfilledDrawable = style.unfilledDrawable;
        errorDrawable = style.errorDrawable;
        textMeasurer = style.textMeasurer;
        paddings[0] = style.padding0;
        paddings[1] = style.padding1;
        paddings[2] = style.padding2;
        paddings[3] = style.padding3;
        paddings[4] = style.padding4;
        fontFamily = ConstantMapper.of(style.fontFamily);
        lineCount = style.lineCount;
        stateDrawables[0] = style.stateDrawable0;
        stateDrawables[1] = style.stateDrawable1;
        stateDrawables[2] = style.stateDrawable2;
        stateDrawables[3] = style.stateDrawable3;
        disabledDrawable = style.disabledDrawable;
        placeholderView = style.placeholderView;
        placeholderColor = style.placeholderColor;
    }

    /**
     * Lays the text out over as many wrapped lines as it needs, in its natural direction, rather
     * than as one centred line.
     */
    public final void setMultiline() {
        centred = false;
        alignment = JustifyMode.NATURAL;
    }

    public final void resetLayout() {
        minSize = Bounds2.of(0, minSize.height - insets.top - insets.bottom - 2);
        insets = Insets.of(0, 0, 0, 0);
        RenderSurface empty = NullElement.INSTANCE;
        Arrays.fill(stateDrawables, empty);
        disabledDrawable = empty;
    }

    public final CharSequence getDisplayText() {
        CharSequence sequence;
        if (model.getMaskChar() == '\u0000') {
            sequence = model.getLayout();
        } else {
            if (charBuffer == null) {
                int maxLength = model.getMaxLength();
                int k = MathUtil.flags;
                charBuffer = new StringBuilder(64 <= maxLength ? 64 : maxLength);
            }

            // masked input: one mask character per typed character
            if (charBuffer.length() != model.getText().length() || charBuffer.length() > 0 && charBuffer.charAt(0) != model.getMaskChar()) {
                charBuffer.setLength(0);
                char c = model.getMaskChar();

                for (int i = 0; i < model.getText().length(); i++) {
                    charBuffer.append(c);
                }
            }

            sequence = charBuffer;
        }

        if (model.hasSelection()) {
            text = sequence;
            textIsSpan = sequence instanceof StyledSequence;
            sequence = spanText;
        }

        return sequence;
    }

    @Override
    public final int getMinWidth(int heightHint) {
        if (centred) {
            return getPreferredWidth();
        } else {
            CharSequence sequence = getDisplayText();
            int result = stateDrawables[0].getWidth();
            int left = insets.left;
            int ht = heightHint - insets.top - insets.bottom;
            int needed = textMeasurer.offsetOf(ht, sequence) + left + insets.right;
            if (needed > result) {
                result = needed;
            }

            int min = minSize.width;
            int k = MathUtil.flags;
            return min >= result ? min : result;
        }
    }

    @Override
    public final int getPreferredWidth() {
        if (centred) {
            int result = stateDrawables[0].getWidth();
            int left = insets.left;
            int needed = left + textMeasurer.lengthOf(model.getMaxLength()) + insets.right;
            if (needed > result) {
                result = needed;
            }

            int min = minSize.width;
            int k = MathUtil.flags;
            return min >= result ? min : result;
        } else {
            int result = stateDrawables[0].getWidth();
            int needed = insets.left + insets.right;
            if (needed > result) {
                result = needed;
            }

            int min = minSize.width;
            int k = MathUtil.flags;
            return min >= result ? min : result;
        }
    }

    @Override
    public final int getPreferredHeight() {
        int result = stateDrawables[0].getHeight();
        int needed = insets.top + textMeasurer.getLineHeight() + insets.bottom;
        if (needed > result) {
            result = needed;
        }

        int min = minSize.height;
        int k = MathUtil.flags;
        return min >= result ? min : result;
    }

    @Override
    public final boolean contains(int x, int y) {
        return x >= 0 && y >= 0 && x < model.width && y < model.height;
    }

    @Override
    public final int getMinHeight(int widthHint) {
        if (centred) {
            return getPreferredHeight();
        } else {
            CharSequence sequence = getDisplayText();
            int result = stateDrawables[0].getHeight();
            int top = insets.top;
            int wd = widthHint - insets.left - insets.right;
            int needed = textMeasurer.offsetAt(wd, sequence) + top + insets.bottom;
            // a trailing line break opens one more empty line
            if (sequence != null && sequence.length() >= 1 && sequence.charAt(sequence.length() - 1) == '\n') {
                needed += textMeasurer.getLineHeight();
            }

            if (needed > result) {
                result = needed;
            }

            int min = minSize.height;
            int k = MathUtil.flags;
            return min >= result ? min : result;
        }
    }

    @Override
    public final int moveOffset(int offset, boolean direction) {
        CharSequence sequence = getDisplayText();
        if (sequence != null && sequence.length() > 0) {
            int wd = model.width - insets.left - insets.right;
            int ht = model.height - insets.top - insets.bottom;
            textMeasurer.measureInto(layoutResult, offset, sequence, wd, ht, model.getBidiMode(), alignment);
            int x0 = layoutResult.start;
            int ln = layoutResult.end;
            int x = insets.left + x0;
            int y = ln + insets.top;
            Boolean flag = TextField.Flags.halfPositions;
            boolean caretAtLeadingEdge = flag == null ? true : flag.booleanValue();
            TextLayout measurer = textMeasurer;
            int n;
            if (direction) {
                n = x - 1;

                for (int i = insets.left; n >= i; n--) {
                    int idx = offsetAt(n, y);
                    if (caretAtLeadingEdge && idx != offset) {
                        return idx;
                    }

                    if (!caretAtLeadingEdge) {
                        int rounded = (idx + 1) / 2 * 2;
                        if (rounded != offset) {
                            textMeasurer.measureInto(layoutResult, rounded, sequence, wd, ht, model.getBidiMode(), alignment);
                            if (layoutResult.start < x0) {
                                return idx;
                            }
                        }
                    }
                }

                Direction detected = Direction.detect(sequence, null);
                Direction leftToRight = Direction.L2R;
                int k;
                int n3;
                if (detected == leftToRight) {
                    k = y - insets.top;
                    n3 = measurer.getLineHeight() / 2 + k - measurer.getLineHeight();
                    if (n3 < 0) {
                        return offset;
                    } else {
                        int px = model.width - insets.right - 1;
                        int top = insets.top;
                        return offsetAt(px, top + n3);
                    }
                } else {
                    k = y - insets.top;
                    n3 = measurer.getLineHeight() / 2 + k;
                    int below = n3 + measurer.getLineHeight();
                    int fullHeight = getMinHeight(model.width);
                    return below >= fullHeight - insets.top - insets.bottom
                            ? offset : offsetAt(model.width - insets.right - 1, below + insets.top);
                }
            } else {
                n = x + 1;

                for (int i = model.width - insets.right - 1; n <= i; n++) {
                    int idx = offsetAt(n, y);
                    if (caretAtLeadingEdge && idx != offset) {
                        return idx;
                    }

                    if (!caretAtLeadingEdge) {
                        int rounded = (idx + 1) / 2 * 2;
                        if (rounded != offset) {
                            textMeasurer.measureInto(layoutResult, rounded, sequence, wd, ht, model.getBidiMode(), alignment);
                            if (layoutResult.start > x0) {
                                return idx;
                            }
                        }
                    }
                }

                Direction detected = Direction.detect(sequence, null);
                Direction leftToRight = Direction.L2R;
                int k;
                int n3;
                if (detected == leftToRight) {
                    k = y - insets.top;
                    n3 = measurer.getLineHeight() / 2 + k + measurer.getLineHeight();
                    int fullHeight = getMinHeight(model.width);
                    return n3 >= fullHeight - insets.top - insets.bottom ? offset : offsetAt(insets.left, n3 + insets.top);
                } else {
                    k = y - insets.top;
                    n3 = measurer.getLineHeight() / 2 + k - measurer.getLineHeight();
                    return n3 < 0 ? offset : offsetAt(insets.left, n3 + insets.top);
                }
            }
        } else {
            return 0;
        }
    }

    @Override
    public final int offsetAt(int x, int y) {
        CharSequence sequence = getDisplayText();
        if (sequence != null) {
            int wd = model.width - insets.left - insets.right;
            int ht = model.height - insets.top - insets.bottom;
            return textMeasurer.indexAt(x - insets.left, y - insets.top, sequence, wd, ht, model.getBidiMode(), alignment);
        } else {
            return 0;
        }
    }

    @Override
    public final int moveLineOffset(int offset, boolean direction) {
        CharSequence sequence = getDisplayText();
        if (sequence != null && sequence.length() > 0) {
            int wd = model.width - insets.left - insets.right;
            int ht = model.height - insets.top - insets.bottom;
            textMeasurer.measureInto(layoutResult, offset, sequence, wd, ht, model.getBidiMode(), alignment);
            int y0 = layoutResult.end;
            int ln = textMeasurer.getLineHeight() / 2;
            y0 += ln + (direction ? -textMeasurer.getLineHeight() : textMeasurer.getLineHeight());
            if (y0 < 0) {
                return offset;
            } else {
                int fullHeight = getMinHeight(model.width);
                return y0 >= fullHeight - insets.top - insets.bottom
                        ? offset : offsetAt(layoutResult.start + insets.left, y0 + insets.top);
            }
        } else {
            return 0;
        }
    }

    @Override
    public final Drawer getOwner() {
        return new Drawer();
    }

    @Override
    public final void reset() {
        if (cursorMouse != null) {
            cursorMouse.setCursor(cursor);
            cursorMouse = null;
        }
    }

    @Override
    public final void paintBackground(Canvas g) {
    }

    @Override
    public final void paint(Canvas g) {
        boolean focused = model.focusable;
        if (focused != focusedFlag) {
            focusedFlag = focused;
            lastChangeTime = g.time();
        }

        if (model.mode != normState) {
            if (normState != null) {
                Mouse mouse = model.getScrollPanel().scrollSource;
                if (mouse != null) {
                    if (model.mode == TextField.DragMode.NORM) {
                        if (cursorMouse != null) {
                            mouse.setCursor(cursor);
                            cursorMouse = null;
                        }
                    } else if (normState == TextField.DragMode.NORM && cursorMouse == null) {
                        mouse.showCursor(cursor);
                        cursorMouse = mouse;
                    }
                }
            }

            normState = model.mode;
            lastChangeTime = g.time();
        }

        if (model.enabledState != enabledState) {
            enabledState = model.enabledState;
            lastChangeTime = g.time();
        }

        if (model.getCaretOffset() != lastCursorX) {
            lastCursorX = model.getCaretOffset();
            lastChangeTime = g.time();
        }

        if (model.getText() != null && model.getText().length() != lastTextLength) {
            lastTextLength = model.getText().length();
            lastChangeTime = g.time();
        }

        int stateIdx = normState.ordinal();
        int wd = model.width;
        int ht = model.height;
        long time = g.time() - lastChangeTime;
        int color;
        if (focusedFlag) {
            stateDrawables[3].drawRegion(g, 0, 0, wd, ht, time);
            color = paddings[3];
        } else if (enabledState != EnabledState.DISABLED) {
            stateDrawables[stateIdx].drawRegion(g, 0, 0, wd, ht, time);
            color = paddings[stateIdx];
        } else {
            disabledDrawable.drawRegion(g, 0, 0, wd, ht, time);
            color = paddings[4];
        }

        CharSequence text = getDisplayText();
        if (text != null) {
            int contentWd = wd - (insets.left + insets.right);
            int contentHt = ht - (insets.top + insets.bottom);
            if (text.length() > 0) {
                TextLayout measurer = textMeasurer;
                measurer.drawRun(g, text, color, insets.left, insets.top, contentWd, contentHt, model.getBidiMode(), alignment);
            } else {
                CharSequence hint = model.getCompositionText();
                if (hint != null && enabledState != EnabledState.DISABLED) {
                    if (lastHint != hint || lastWidth != contentWd || lastHeight != contentHt) {
                        lastHint = hint;
                        lastWidth = contentWd;
                        lastHeight = contentHt;
                        TextLayout placeholder = placeholderView;
                        // a box lower than two lines gets the hint on a single shortened line
                        if (placeholder != null && contentHt < placeholder.getLineHeight() * 2) {
                            ellipsized = TextUtils2.ellipsize(placeholder, lastHint, contentWd);
                        } else {
                            ellipsized = lastHint;
                        }
                    }

                    placeholderView.drawRun(g, ellipsized, placeholderColor, insets.left, insets.top, contentWd, contentHt, model.getBidiMode(), alignment);
                }
            }

            // the caret blinks, switching every 500 ms
            if (focusedFlag) {
                long tm = time / 500L;
                if ((1L & tm) == 0L) {
                    RenderSurface caretDrawable;
                    Boolean flag = TextField.Flags.halfPositions;
                    if (flag == null ? true : flag.booleanValue()) {
                        int pos = lastCursorX / 2;
                        if (pos >= text.length()) {
                            caretDrawable = model.getMaskChar() == '\u0000' && model.getLayout().paragraphDirection() != Direction.L2R
                                    ? errorDrawable : unfilledDrawable;
                        } else {
                            caretDrawable = model.getMaskChar() == '\u0000' && model.getLayout().directionAt(pos) != Direction.L2R
                                    ? errorDrawable : unfilledDrawable;
                        }
                    } else {
                        caretDrawable = filledDrawable;
                    }

                    textMeasurer.measureInto(layoutResult, lastCursorX, text, contentWd, contentHt, model.getBidiMode(), alignment);
                    int x0 = layoutResult.start + insets.left - caretDrawable.getWidth() / 2;
                    int y0 = layoutResult.end + insets.top;
                    g.setColor(color);
                    caretDrawable.drawInRect(g, x0, y0 - 2, caretDrawable.getWidth(), textMeasurer.getLineHeight() + 2);
                    g.popColor();
                }
            }
        }
    }

    public abstract static class BaseStyle implements StyleParser.TypedFactory {
        public final Insets insets;
        public final Bounds2 minSize;
        public final Cursor cursor;
        public final RenderSurface filledDrawable;
        public final RenderSurface unfilledDrawable;
        public final RenderSurface errorDrawable;
        public final TextLayout textMeasurer;
        public final int padding0;
        public final RenderSurface stateDrawable0;
        public final int padding1;
        public final RenderSurface stateDrawable1;
        public final int padding2;
        public final RenderSurface stateDrawable2;
        public final int padding3;
        public final RenderSurface stateDrawable3;
        public final int padding4;
        public final RenderSurface disabledDrawable;
        public final int fontFamily;
        public final int lineCount;
        public final TextLayout placeholderView;
        public final int placeholderColor;

        public BaseStyle(
                Insets insets,
                Bounds2 minSize,
                Cursor cursor,
                RenderSurface filledDrawable,
                RenderSurface unfilledDrawable,
                RenderSurface errorDrawable,
                TextLayout textMeasurer,
                int padding0,
                RenderSurface stateDrawable0,
                int padding1,
                RenderSurface stateDrawable1,
                int padding2,
                RenderSurface stateDrawable2,
                int padding3,
                RenderSurface stateDrawable3,
                int padding4,
                RenderSurface disabledDrawable,
                int fontFamily,
                int lineCount,
                TextLayout placeholderView,
                int placeholderColor
        ) {
            this.insets = insets;
            this.minSize = minSize;
            this.cursor = cursor;
            this.filledDrawable = filledDrawable;
            this.unfilledDrawable = unfilledDrawable;
            this.errorDrawable = errorDrawable;
            this.textMeasurer = textMeasurer;
            this.padding0 = padding0;
            this.stateDrawable0 = stateDrawable0;
            this.padding1 = padding1;
            this.stateDrawable1 = stateDrawable1;
            this.padding2 = padding2;
            this.stateDrawable2 = stateDrawable2;
            this.padding3 = padding3;
            this.stateDrawable3 = stateDrawable3;
            this.padding4 = padding4;
            this.disabledDrawable = disabledDrawable;
            this.fontFamily = fontFamily;
            this.lineCount = lineCount;
            this.placeholderView = placeholderView;
            this.placeholderColor = placeholderColor;
        }
    }

    public final class Drawer extends MenuList {
        public Drawer() {
            super((StyleParser) UiProvider.Holder.instance);
        }
    }
}
