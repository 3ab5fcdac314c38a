package app.layout2;

import app.graphics.Canvas;
import app.layout3.GridElement;
import app.layout3.UiProvider;
import app.widget2.ContentWrapper;
import clock2.Clock;
import tween.Decoration;

/**
 * Draws its child through a decoration that plays from the last restart; once the decoration has
 * run its length the child is drawn as the decoration leaves it at its end.
 */
public final class DecorWidget extends ContentWrapper {

    public final Decoration effect;
    /** Clock reading at which the decoration started, Long.MIN_VALUE before the first restart. */
    public long startTime = Long.MIN_VALUE;

    public DecorWidget(final Decoration effect) {
        super(new Frame());
        this.effect = effect;
    }

    /** Plays the decoration again from its beginning. */
    public final void restart() {
        this.startTime = Clock.source.now();
    }

    @Override
    public final void setStyle(final UiProvider style) {
        replaceHost(style, new Frame());
    }

    @Override
    public final void paint(final Canvas canvas) {
        if (this.startTime == Long.MIN_VALUE) {
            super.paint(canvas);
            return;
        }
        long time = Math.min(Clock.source.now() - this.startTime, this.effect.getDuration());
        this.effect.applyState(canvas, time, this.getRoot().width, this.getRoot().height,
                this.getAbsoluteX(), this.getAbsoluteY(), this.width, this.height, 0, 0);
        super.paint(canvas);
        this.effect.restoreState(canvas, time);
    }

    /** Host of a DecorWidget: it paints nothing of its own and adds no size. */
    public static final class Frame implements GridElement<DecorWidget> {
        @Override
        public final void bind(final DecorWidget target) {
        }

        @Override
        public final void paint(final Canvas canvas) {
        }

        @Override
        public final void paintBackground(final Canvas canvas) {
        }

        @Override
        public final int getMinWidth(final int height) {
            return 0;
        }

        @Override
        public final int getMinHeight(final int width) {
            return 0;
        }

        @Override
        public final int getPreferredWidth() {
            return 0;
        }

        @Override
        public final int getPreferredHeight() {
            return 0;
        }
    }
}
