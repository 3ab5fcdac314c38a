/*
 * Insets that read the panel's scrollbar metrics afresh on each call and scale every side to 70
 * percent, so nothing is cached.
 */
package app.ui7;

import app.display.Insets.BaseInsets;

/**
 * Scrollbar metrics of a {@link ScrollPanel}, scaled to 70 percent.
 */
public final class ScaledScrollbarMetrics extends BaseInsets {

	public final ScrollPanel container;

	public ScaledScrollbarMetrics(final ScrollPanel container) {
		super();
		this.container = container;
	}

	@Override
	public int getTop() {
		// Integer division truncates: a top of 25 gives 1750 / 100 = 17.
		return container.getScrollbarMetrics().getTop() * 70 / 100;
	}

	@Override
	public int getLeft() {
		return container.getScrollbarMetrics().getLeft() * 70 / 100;
	}

	@Override
	public int getRight() {
		return container.getScrollbarMetrics().getRight() * 70 / 100;
	}

	@Override
	public int getBottom() {
		return container.getScrollbarMetrics().getBottom() * 70 / 100;
	}

}
