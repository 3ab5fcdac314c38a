/*
 * Abstract screen that builds a framed panel with a title line, a blinking message area and a
 * separate item view. createRoot builds the tree and fills the label and view fields, so setTitle,
 * setMessage, showItem and show need it to have run first. showItem switches the transition back
 * to the root, stores the item with an optional expiry time and pushes the view onto the session's
 * centre panel. Each hover update of the view compares the clock with that time. Once it passes,
 * the view asks its parent transition to restore its active view, and it does this only once.
 */
package game.ui;

import app.font.StyleParser;
import app.advice.LabelView;
import app.decor.ThreeColumns;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.image.RenderSurface;
import app.layout.FillerElement;
import app.layout2.AbsoluteGroup;
import app.layout2.DecorWidget;
import app.layout2.FixedSizeLayout;
import app.layout2.SizeCachingWrapper;
import app.layout2.TransitionView;
import app.layout3.UiProvider;
import app.menu3.TextElement;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.resource.Resources;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import app.time.Session;
import app.tween.BlinkEffect;
import app.tween.Easing;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.widget2.ParentWidget;
import tween.EngineState;

/**
 * Base class for certain screens showing an item dialog in its middle
 */
@Deprecated
public abstract class MenuScreen extends ScreenController {

    /**
     * Both labels are null until createRoot runs; setTitle writes the first and setMessage the
     * second.
     */
    public TextElement topLabel,// header, top
            bottomLabel; // text, middle of page
    public DecorWidget boundedScroller;
    public ItemLayout defaultItem;
    public ItemView itemView;
    /**
     * Holds the title and message at absolute positions; createRoot makes it the child of the
     * expiry panel.
     */
    public final AbsoluteGroup container = new AbsoluteGroup(16);

    /**
     * Hides the item display.
     */
    @Override
    public final void show() {
        // Clearing the item makes paint return at once, and the Long.MAX_VALUE expiry keeps
        // updateHover from triggering a hide.
        super.show();
        itemView.setItemAndExpiryTime(null, Long.MAX_VALUE);
    }

    /**
     * Called from attach before onInit, so session is already set when the cast to StepState below
     * runs.
     */
    @Override
    public final ContainerWidget createRoot() {
        // The session scene must be the StepState, or the cast fails. Its info resources supply
        // the panel frame.
        Resources primary = ((StepState) session.scene).slotO;

        // Frame bounds are 448 x 170. ThreeColumns slices the primary resource across its whole
        // width and height.
        FillerElement panel = new FillerElement<>(new FillerElement.Builder(
                Insets.of(0, 0, 12, 0),
                Bounds2.of(448, 170),
                new ThreeColumns(
                        primary,
                        0, 145, 205,
                        primary.getWidth(), 0, primary.getHeight(), true
                )));
        ExpiryPanel expiryPanel = new ExpiryPanel(this, panel);
        // title bar
        PaintStyle titlePaint = PaintStyle.createDefault();
        titlePaint.setSideShadow(true);
        LabelView.LabelStyle style = new LabelView.LabelStyle(
                Insets.of(0, 0, 0, 0),
                StyledTextLayout.create(
                        ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 13),
                        titlePaint),
                -16777216,
                JustifyMode.CENTRED, JustifyMode.POPULAR
        );
        topLabel = new TextElement(new LabelView(style), null);
        // Title box spans x 129 to 395 and starts 2 px above the container's top edge.
        container.addChildWithBounds(129, -2, 266, 20, topLabel);
        // description
        PaintStyle descriptionPaint = PaintStyle.createDefault();
        descriptionPaint.setSideShadow(false);
        // Same cap size as the title but unscaled and without the side shadow, so message text is
        // drawn plain.
        LabelView.LabelStyle s2 = new LabelView.LabelStyle(
                Insets.of(0, 0, 0, 0),
                StyledTextLayout.create(
                        ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                        descriptionPaint),
                -3092272,
                JustifyMode.POPULAR, JustifyMode.POPULAR
        );
        LabelView labelView2 = new LabelView(s2);

        bottomLabel = new TextElement(labelView2, null);
        // A 500 ms linear blink repeated 3 times through the EngineState. It wraps the message, so
        // each restart replays about 1.5 s of blinking.
        BlinkEffect blink = new BlinkEffect();
        blink.duration = 500L;
        blink.easing = Easing.LINEAR;
        // blink.value is a packed ARGB int.
        blink.value = -1593835521;
        EngineState effect = new EngineState();
        effect.inner = blink;
        // repeat 3 times
        effect.repeats = 3;

        boundedScroller = new DecorWidget(effect);
        boundedScroller.setChild(bottomLabel);
        // Message box is 285 x 70 at (132, 23), just under the title row.
        container.addChildWithBounds(132, 23, 285, 70, boundedScroller);
        // item view
        defaultItem = new ItemLayout();
        // The item view is not added to the container; showItem pushes it onto the session's
        // centre panel instead.
        itemView = new ItemView();
        expiryPanel.setChild(container);
        // Puts a BarOffset spacer left of the panel and a BarWidth spacer below that row. Screens
        // at least 800 wide get (width − panel width − 350) / 3, floored at 0, and no spacer
        // below. Example: 1280 wide with a 448 panel gives (1280 − 448 − 350) / 3 = 160. Narrower
        // screens get (width − preferred width) / 2 − 20 and 92 below. Example: 640 with 448 gives
        // 96 − 20 = 76.
        Layouts.VerticalSpannedBox content = new Layouts.VerticalSpannedBox("..",
                new Layouts.HorizontalSpannedBox("..",
                        new SizeCachingWrapper(new BarOffset(expiryPanel)),
                        Layouts.withPaddingBottom(-50, expiryPanel)
                ),
                new SizeCachingWrapper(new BarWidth())
        );
        return content;
    }

    public final void setMessage(String message) {
        bottomLabel.setText(message);
        // Restart makes each new message replay the blink from its start.
        boundedScroller.restart();
    }

    public final void setTitle(String title) {
        topLabel.setText(title);

    }

    public final void showItem(ItemLayout item, boolean scheduleExit, long delay) {
        // Switches the transition back to this screen's root before the item is set and pushed.
        refresh();
        // Example: now 10000 with delay 3000 stores 13000, so the first hover update after that
        // hides the view. With scheduleExit false the item never expires.
        itemView.setItemAndExpiryTime(item,
                scheduleExit ?
                        Session.now() + delay : Long.MAX_VALUE);
        // A null item is still stored, which blanks the view, but nothing is pushed.
        if (item != null)
            session.centerPanel.push(itemView);
    }
    
    /**
     * Offsets move the item from the view centre. Badge offsets are relative to the item's
     * top-left. Icons A to C fill a row of one to three frames, and D gets its own centred frame.
     */
    public static final class ItemLayout {
        public int u, v, width, height, offsetX, offsetY;
        public boolean hasBadge;
        public int badgeU, badgeV, badgeWidth, badgeHeight, badgeOffsetX, badgeOffsetY;
        public RenderSurface iconA, iconB, iconC, iconD;
    }

    public final class ItemView extends FixedSizeLayout {

        public ItemLayout item;
        public long expiresAt;

        public ItemView() {
            // Fixed 200 x 250 view; paint centres everything on halfX and halfY from this size.
            super(200, 250);
        }

        /**
         * Sets the item that should be displayed on the item view and when it should expire
         *
         * @param item      the new item or null if nothing should be displayed
         * @param expiresAt the time, as given by Session.currentTime(), after which the item view hides itself
         */
        void setItemAndExpiryTime(ItemLayout item, long expiresAt) {
            this.item = item;
            this.expiresAt = expiresAt;
        }

        @Override
        public final void paint(Canvas canvas) {
            if (item == null) {
                return;
            }
            int paintWidth = width, paintHeight = height;
            // The 148 x 148 backdrop is scaled about the view centre by a fifth of the canvas
            // width. The restore right after it keeps the scale off the item and icons.
            float scale = canvas.getWidth() / 5F;
            int halfX = paintWidth / 2, halfY = paintHeight / 2;
            canvas.pushUniformScale(scale, halfX, halfY);
            canvas.drawTextureRegion(((StepState) session.scene).slotQ,
                    (paintWidth - 148) / 2,
                    (paintHeight - 148) / 2, 148, 148, 0, 0, 148, 148);
            canvas.restore();
            Resources resource = ((StepState) session.scene).slotP;
            // Example: a 64 x 64 item with offset (0, −10) in the 200 x 250 view draws at x (200 −
            // 64) / 2 = 68 and y 93 − 10 = 83.
            canvas.drawTextureRegion(resource,
                    (paintWidth - item.width) / 2 + item.offsetX, (paintHeight - item.height) / 2 + item.offsetY,
                    item.width, item.height, item.u, item.v, item.width, item.height);
            // badge overlay
            if (item.hasBadge) {
                canvas.drawTextureRegion(resource,
                        (paintWidth - item.width) / 2 + item.offsetX + item.badgeOffsetX,
                        (paintHeight - item.height) / 2 + item.offsetY + item.badgeOffsetY, item.badgeWidth, item.badgeHeight,
                        item.badgeU, item.badgeV, item.badgeWidth, item.badgeHeight);
            }

            // With the 250-high view, frameY is 125 + 62 = 187.
            int frameY = halfY + 62;
            if (item.iconA != null) {
                // With halfX 100, the frames start at xA 73 for one centred frame, xB 43 and xB2
                // 103 for two, and xC −18 for a third. Each frame is 54 wide and its icon sits 11
                // px in.
                int xA = halfX - 27, xB = halfX - 54 - 3, xC = xB - 54 - 6,
                        xB2 = halfX + 3;
                if (item.iconB == null) {
                    canvas.drawTextureRegion(
                            ((StepState) session.scene).slotQ,
                            xA, frameY, 54, 54, 149, 0, 54, 54);
                    item.iconA.drawAt(canvas, xA + 11, frameY + 11);
                } else {
                    // Rows of two or three frames are drawn 7 px higher than a single frame.
                    int fh2 = frameY - 7;
                    if (item.iconC == null) {
                        canvas.drawTextureRegion(
                                ((StepState) session.scene).slotQ,
                                xB, fh2, 54, 54, 149, 0, 54, 54);
                        item.iconA.drawAt(canvas, xB + 11, fh2 + 11);
                        canvas.drawTextureRegion(
                                ((StepState) session.scene).slotQ,
                                xB2, fh2, 54, 54, 149, 0, 54, 54);
                        item.iconB.drawAt(canvas, xB2 + 11, fh2 + 11);
                        // A 23 x 7 piece from slotQ at (149, 74) starts 9 px inside the left
                        // frame's right edge. It spans the 6 px gap into the next frame.
                        canvas.drawTextureRegion(
                                ((StepState) session.scene).slotQ,
                                xB + 54 - 9, fh2 + 24, 23, 7, 149, 74, 23, 7);
                    } else {
                        canvas.drawTextureRegion(
                                ((StepState) session.scene).slotQ,
                                xC, fh2, 54, 54, 149, 0, 54, 54);
                        item.iconA.drawAt(canvas, xC + 11, fh2 + 11);
                        canvas.drawTextureRegion(
                                ((StepState) session.scene).slotQ,
                                xB, fh2, 54, 54, 149, 0, 54, 54);
                        item.iconB.drawAt(canvas, xB + 11, fh2 + 11);
                        canvas.drawTextureRegion(
                                ((StepState) session.scene).slotQ,
                                xB2, fh2, 54, 54, 149, 0, 54, 54);
                        item.iconC.drawAt(canvas, xB2 + 11, fh2 + 11);
                        canvas.drawTextureRegion(
                                ((StepState) session.scene).slotQ,
                                xB + 54 - 9, fh2 + 24, 23, 7, 149, 74, 23, 7);
                        // A taller 23 x 17 piece from (149, 56) joins the xC frame to the xB
                        // frame, 6 px higher than the other joint.
                        canvas.drawTextureRegion(
                                ((StepState) session.scene).slotQ,
                                xC + 54 - 9, fh2 + 18, 23, 17, 149, 56, 23, 17);
                    }
                }
            }
            // Drawn whether or not iconA is set, at the same frameY. Its icon is centred by its
            // own width rather than inset 11 px.
            if (item.iconD != null) {
                canvas.drawTextureRegion(
                        ((StepState) session.scene).slotQ,
                        (paintWidth - 54) / 2, frameY, 54, 54, 149, 0, 54, 54);
                item.iconD.drawAt(canvas, (paintWidth - item.iconD.getWidth()) / 2, frameY + 11);
            }
        }

        @Override
        public final void updateHover(FrameEvent event) {
            super.updateHover(event);
            long current = Session.now();
            // Strictly later than expiresAt, so a Long.MAX_VALUE expiry can never match.
            if (current > expiresAt) {
                // trigger hide transition
                this.expiresAt = Long.MAX_VALUE;
                ParentWidget parent = getParent();
                // Only a TransitionView parent is told to restore its active view; any other
                // parent leaves the item visible.
                if (parent != null && parent instanceof TransitionView) {
                    ((TransitionView) parent).restoreActive();
                }
            }
        }
    }
}
