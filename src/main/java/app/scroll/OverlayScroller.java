package app.scroll;

import app.model4.NavigableBlock;

/**
 * Scroll pane whose child moves along both axes under overlaid bars; the bars are drawn by the
 * OverlayScrollBar bound to it, which reads the state below.
 */
public abstract class OverlayScroller extends PaddedContainer<NavigableBlock> {

    /** Pointer state of the bars; the bar look keeps one thumb image per state. */
    public enum State {
        NORM, ROLL, DRAG,
    }

    public State state = State.NORM;
    /** A hidden scroller never shows its bars. */
    public boolean hidden = false;

    public OverlayScroller(final NavigableBlock bars) {
        super(bars);
    }
}
