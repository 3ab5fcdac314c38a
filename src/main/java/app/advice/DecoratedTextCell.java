/*
 * Renders a bound widget as a centred cell: a frame drawable stretched around a slot for one
 * element plus the widget's text, with that slot moving to the far side when the detected text
 * direction is not left-to-right. DecoratedTextCellSpec.fromAttributes turns style attributes into
 * drawables, sizes and decorations, and the constructor copies them from the spec stored under
 * typeKey in the StyleParser. bind must run before painting, because both the outer paint and the
 * Renderer returned by getLayerSpec read the bound model. start and stop change the mouse cursor
 * only while enabled is set.
 */
package app.advice;

import app.behavior.Behavior.BehaviorSpec;
import app.bidi.Direction;
import app.control.TimerController;
import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.layout3.UiProvider;
import app.menu3.ActionText;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.ui6.GameAccess;
import app.widget2.Widget;
import input.Mouse;
import tween.Decor;
import tween.Decoration;
import ui.layout2.BaseLayout;

/**
 * Draws a text next to an icon on a background frame.
 *
 * The text size is limited by the maximum and the whole cell is at least the minimum size.
 * For right-to-left text the frame is mirrored and the icon is placed right of the text.
 */
public final class DecoratedTextCell<T extends ActionText> implements TimerController<T>
{

    /**
     * Returned by getDecoration; it is read from the "transition_out" attribute.
     */
    public final Decoration secondaryDecoration;
    public final Decoration primaryDecoration;


    /**
     * Space between the leading element slot and the text; Renderer.paint adds it only when the
     * widget has text.
     */
    public final Gap margin;

    /**
     * Lower bounds for the cell's width and its text height, applied after the maxSize caps.
     */
    public final Bounds2 minSize;

    /**
     * Passed unchanged to TextLayout.drawRun; fromAttributes fills it from the parsed "font_color"
     * attribute.
     */
    public final int gravity;
    public final JustifyMode justifyX;
    public final JustifyMode justifyY;

    public final TextLayout paint;

    /**
     * frameElement is stretched behind the cell, grown by the padding; iconElement is drawn only
     * by the outer paint, with a shadow.
     */
    public final RenderSurface frameElement;
    public final RenderSurface iconElement;

    /**
     * Drawn beside the text, and its width sizes both the leading and the trailing slot;
     * fromAttributes reads it from "indication" in the dashboard resources.
     */
    public final RenderSurface textElement;

    public final Insets padding;

    /**
     * Set by bind and null before that, so neither paint may run before binding.
     */
    public ActionText model;

    public static final IdentityKey typeKey = new IdentityKey();

    /**
     * Caps the measured text width and height before minSize raises them.
     */
    public final Bounds maxSize;

    /**
     * Gates start and stop; the constructor sets it to true, so only an outside write turns the
     * cursor changes off.
     */
    public boolean enabled = true;

    public static final class DecoratedTextCellSpec implements TypedFactory {
        public final Decoration secondaryDecoration;
        public final Decoration primaryDecoration;

        public final Insets padding;
        public final Gap margin;

        public final Bounds2 minSize;

        public final int gravity;
        public final JustifyMode justifyX;
        public final JustifyMode justifyY;
        public final TextLayout paint;

        public final RenderSurface frameElement;
        public final RenderSurface iconElement;

        public final RenderSurface textElement;

        public final Bounds maxSize;

        public DecoratedTextCellSpec(Decor decorator, Decor secondaryDecoration,
            Insets padding, Gap margin,
            Bounds2 minSize, Bounds maxSize,
            TextLayout paint, int gravity, JustifyMode justifyX, JustifyMode justifyY,
            RenderSurface textElement, RenderSurface frameElement, RenderSurface iconElement) {

            this.primaryDecoration = decorator;
            this.secondaryDecoration = secondaryDecoration;

            this.padding = padding;
            this.margin = margin;

            this.maxSize = maxSize;
            this.minSize = minSize;

            this.paint = paint;
            this.gravity = gravity;
            this.justifyX = justifyX;
            this.justifyY = justifyY;


            this.frameElement = frameElement;
            this.iconElement = iconElement;

            this.textElement = textElement;
        }

        /**
         * Maps each attribute to one constructor argument, in order, reading every string with
         * null as its default. The background comes from staticRes and the indication from
         * dashboardRes, and the last argument comes from the parser itself, not from an attribute.
         */
        public static DecoratedTextCellSpec fromAttributes(StyleParser ctx,
            Settings2 attr, Resources dashboardRes, Resources staticRes) {

            return new DecoratedTextCellSpec(
                ctx.parseTransition(attr.getString("transition",null)),
                ctx.parseTransition(attr.getString("transition_out",null)),

                ctx.parsePadding(attr.getString("padding",null)),
                ctx.parseLeading(attr.getString("gapping",null)),

                ctx.parsePoint(attr.getString("minimum",null)),
                ctx.parseBounds(attr.getString("maximum",null)),

                ctx.parseTextSpec(
                    attr.getString("font",null), attr.getString("font_style",null)),
                ctx.parseIntOrDefault(attr.getString("font_color",null)),
                ctx.parseJustify(attr.getString("font_justify_x",null)),
                ctx.parseJustify(attr.getString("font_justify_y",null)),

                ctx.parseDrawable(dashboardRes, attr.getString("indication",null)),
                ctx.parseDrawable(staticRes, attr.getString("background",null)),
                ctx.getBackgroundDrawable()
                );
        }

        @Override
        public IdentityKey getType() {
            return typeKey;
        }
    }

    @Override
    public void bind(Widget widget) {
        this.model = (ActionText) widget;
    }

    public DecoratedTextCell(StyleParser context) {
        // Expects a DecoratedTextCellSpec under typeKey: any other type fails the cast with
        // ClassCastException, and a null result fails at the first field read.
        DecoratedTextCellSpec spec = (DecoratedTextCellSpec) context.lookupEntry(typeKey);

        enabled = true;

        this.primaryDecoration = spec.primaryDecoration;
        this.secondaryDecoration = spec.secondaryDecoration;

        this.padding = spec.padding;
        this.margin = spec.margin;

        this.minSize = spec.minSize;
        this.maxSize = spec.maxSize;

        this.paint = spec.paint;
        this.gravity = spec.gravity;

        this.justifyX = spec.justifyX;
        this.justifyY = spec.justifyY;

        this.textElement = spec.textElement;

        this.frameElement = spec.frameElement;
        this.iconElement = spec.iconElement;
    }

    /**
     * When enabled and a mouse is available, shows the cursor using the centre paint of the shared
     * UiProvider instance cast to StyleParser; stop passes that same paint to setCursor instead.
     */
    @Override
    public void start(){
        if(enabled){
            Mouse renderer = GameAccess.mouse();

            if(renderer != null){
                renderer.showCursor(((StyleParser)UiProvider.Holder.instance).getCenterPaint());
            }
        }

    }

    @Override
    public void stop(){
        if(enabled){
            Mouse renderer = GameAccess.mouse();

            if(renderer != null){
                renderer.setCursor(((StyleParser)UiProvider.Holder.instance).getCenterPaint());
            }
        }
    }

    /**
     * Returns a new Renderer on each call; as an inner class it reads this cell's fields and bound
     * model.
     */
    @Override
    public BehaviorSpec getLayerSpec() {
        return new Renderer();
    }

    public final class Renderer implements BehaviorSpec {
        @Override
        public void paint(Canvas renderer) {

            // innerWidth starts as the leading slot width and gains the margin when there is text;
            // in the left-to-right case the text is drawn innerWidth past posX.
            int innerWidth = textElement.getWidth();

            int textWidth = 0;
            int textHeight;

            if(model.text != null){
                textWidth = paint.measureSpan(model.text);

                if(textWidth > maxSize.width){
                    textWidth = maxSize.width;
                }

                innerWidth += margin.size;

                textHeight = paint.offsetAt(textWidth, model.text);

                if(textHeight > maxSize.height){
                    textHeight = maxSize.height;
                }
            } else {
                textHeight = paint.getLineHeight();
            }

            // The element width counts twice, once for the leading slot and once for the trailing
            // one. Example: element 16, margin 4 and text measured at 120 with maxSize.width 100
            // give innerWidth 20 and width 20 + 100 + 16 = 136; a minSize.width of 150 raises it
            // to 150.
            int width = innerWidth + textWidth + textElement.getWidth();

            if(width < minSize.width){
                width = minSize.width;
            }

            if(textHeight < minSize.height){
                textHeight = minSize.height;
            }

            // Centres the box in the widget: a 200-wide widget and width 136 give posX 32, and
            // integer division drops any odd pixel.
            int posX = (model.width-width)/2;
            int posY = (model.height-textHeight)/2;

            // Only L2R takes the first branch; every other detected direction uses the mirrored
            // layout.
            Direction direction = Direction.detect(model.text,null);

            if(direction == Direction.L2R){
                // The frame reaches outward by the padding on each side, so padding does not move
                // the text or the element.
                frameElement.drawRegion(renderer, posX - padding.left, posY - padding.top,
                    width + padding.left + padding.right, textHeight + padding.top + padding.bottom,
                    renderer.getTime());
                // Centres the element vertically within the text height; height 30 and an element
                // 16 high put it 7 below posY.
                textElement.drawAtTime(renderer, posX, posY + (textHeight - textElement.getHeight())/2, renderer.getTime());

                paint.drawRun(renderer, model.text, gravity,
                    posX + innerWidth,
                    posY,
                    textWidth, textHeight, justifyX, justifyY);
            } else {
                // mirror the frame horizontally around the cell's centre
                renderer.pushScaledAround(-1.0f, 1.0f, model.width/2, 0);

                frameElement.drawRegion(renderer, posX - padding.left, posY - padding.top,
                    width + padding.left + padding.right, textHeight + padding.top + padding.bottom,
                    renderer.getTime());

                // Restored before the element and the text are drawn, so the scale applies only to
                // the frame.
                renderer.restore();
                // The element goes after the text. With posX 32, innerWidth 20 and textWidth 100
                // it sits at 152, while the text starts at 48 and ends at 148, leaving the margin
                // of 4 between them.
                textElement.drawAtTime(renderer,
                    posX + innerWidth + textWidth,
                    posY + (textHeight - textElement.getHeight())/2,
                    renderer.getTime());

                paint.drawRun(renderer, model.text, gravity,
                    posX + textElement.getWidth(),
                    posY,
                    textWidth, textHeight, justifyX, justifyY);

            }
        }

        /**
         * Zero size hints; paint sizes itself from model.width and model.height instead.
         */
        @Override
        public int getPreferredWidth() {
            return 0;
        }

        @Override
        public int getPreferredHeight() {
            return 0;
        }

        @Override
        public int getMinWidth(int maxWidth) {
            return 0;
        }

        @Override
        public int getMinHeight(int maxHeight) {
            return 0;
        }

        @Override
        public void paintBackground(Canvas renderer) {

        }

        /**
         * Ignores the widget; the layer uses the cell's model, which the outer bind sets.
         */
        @Override
        public void bind(Widget model) {

        }

        @Override
        public void layout() {
        }
    }

    @Override
    public Decoration getDecoration() {
        return secondaryDecoration;
    }

    /**
     * Returns the decoration parsed from "transition".
     */
    @Override
    public Decoration getContentDecoration() {
        return primaryDecoration;
    }

    /**
     * Draws iconElement over the bound model with a shadow through BaseLayout; the frame and the
     * text are drawn by the Renderer layer.
     */
    @Override
    public void paint(Canvas renderer) {
        BaseLayout.drawWithShadow(renderer, model, iconElement);
    }
}
