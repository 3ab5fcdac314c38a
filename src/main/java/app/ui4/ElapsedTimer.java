package app.ui4;

import app.account.ArrayUtil;
import app.menu3.TextElement;
import graphics.FrameEvent;

/**
 * Text showing the time read from its source as whole minutes, with ":ss" seconds when asked,
 * following the source every frame.
 */
public final class ElapsedTimer extends TextElement {
	public final Source source;
	public final boolean seconds;

	public ElapsedTimer(final Source source, final boolean seconds) {
		this.source = source;
		this.seconds = seconds;
	}

	@Override
	public void updateHover(final FrameEvent event) {
		// Long.MAX_VALUE is no time limit, shown as the infinity sign
		setText(this.source.now() == Long.MAX_VALUE ? "\u221e" : ArrayUtil.formatTime(this.source.now(), this.seconds));
	}

	/**
	 * Where the timer reads its time, in milliseconds.
	 */
	public interface Source {
		long now();
	}
}
