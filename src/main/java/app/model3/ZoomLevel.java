package app.model3;

import app.format.SuffixFormatter;

/**
 * Zoom level given as a percentage, with a display label derived from it.
 *
 * @see #all for forward iteration.
 */
public enum ZoomLevel {

	/** 0%. */
	VAL_000(0),
	/** 50%. */
	VAL_050(50),
	/** 75%. */
	VAL_075(75),
	/** 100%. */
	VAL_100(100),
	/** 125%. */
	VAL_125(125);

	/**
	 * Percentage of this level; also the serialised value.
	 */
	public final int percent;
	/**
	 * Display label, derived from {@link #percent} at construction.
	 */
	public final String label;

	/** Binary codec. */
	public static final ZoomLevelCodec codec = new ZoomLevelCodec();

	/** Snapshot of {@link #values()} for forward iteration. */
	public static final ZoomLevel[] all = ZoomLevel.values();

	/**
	 * Constructs a {@link ZoomLevel} with the given percentage, building {@link #label} with
	 * {@link SuffixFormatter#PERCENT}.
	 *
	 * @param percent percentage (0, 50, 75, 100, 125).
	 */
	ZoomLevel(final int percent) {
		// This value is written to streams as a short by ZoomLevelCodec, so changing a constant's
		// percent breaks existing data.
		this.percent = percent;
		// The label is built once per constant at class initialisation and never updated.
		this.label = SuffixFormatter.PERCENT.formatWhole(percent);
	}

}
