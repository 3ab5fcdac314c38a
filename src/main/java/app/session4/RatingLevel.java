package app.session4;

import app.format.ScaledNumber;
import app.format.Thousandths;
import markup.MarkupUtils;

/** Represents each level of the Core.
 */
public enum RatingLevel {
	/** Used for ratings with too few games to be classified. */
	UNCLASSIFIED("\u2212\u2212", 0xffa0a0a0, null),
	/**
	 * Thresholds are inclusive lower bounds in whole rating points and rise with ordinal;
	 * nextThreshold and getLevel depend on this order, so new levels must keep it.
	 */
	LEVEL_0("L0", 0xffa0a0a0, Thousandths.fromWhole(0)),
	LEVEL_1("L1", 0xff00c000, Thousandths.fromWhole(800)),
	LEVEL_2("L2", 0xff00c997, Thousandths.fromWhole(1100)),
	LEVEL_3("L3", 0xff00aeef, Thousandths.fromWhole(1400)),
	LEVEL_4("L4", 0xffc0b000, Thousandths.fromWhole(1700)),
	LEVEL_5("L5", 0xffd06000, Thousandths.fromWhole(2100)),
	LEVEL_6("L6", 0xffe00000, Thousandths.fromWhole(2500)),
	LEVEL_7("L7", 0xffec008c, Thousandths.fromWhole(3000)),
	;
	/** Values of levels in an array for easy enumeration. */
	public static final RatingLevel[] VALUES = values();
	public final String label;
	public final int color;
	public final Thousandths threshold;
	private RatingLevel(String label, int color, Thousandths thres)
	{
		this.label = label;
		this.color = color;
		threshold = thres;
	}
	/** @return threshold of next level,
	 *	or null if this is last level or unclassified. */
	public final Thousandths nextThreshold()
	{
		if(this == UNCLASSIFIED)
			return null;
		// UNCLASSIFIED is handled above because its threshold is null; LEVEL_0 is followed
		// directly by LEVEL_1 here.
		int ix = this.ordinal();
		if(ix < VALUES.length - 1)
			return VALUES[ix + 1].threshold;
		return null;
	}
	/**
	 * @return Describes the range of ratings that map onto this level.
	 */
	public final String describe(boolean markup)
	{
		final RatingLevel u = UNCLASSIFIED;
		final RatingLevel[] vs = VALUES;
		final ScaledNumber t = threshold;
		final String l = label;
		
		if(markup)
		{
			if(this == u)
				return l;
			// The last level has no upper bound, so it is shown as a half-open range to infinity;
			// any other level calls nextThreshold, which is non-null for it.
			if(this.ordinal() == vs.length - 1)
				return l + " [" + MarkupUtils.wrapTint(color, "" + t.getScale()) + ", \u221E)";
			// Only the lower bound is tinted with this level's color; the upper bound belongs to
			// the next level. For LEVEL_2 this reads "L2 [1100, 1400)".
			return l + " [" + MarkupUtils.wrapTint(color, "" + t.getScale()) + ", " + this.nextThreshold().getScale() + ")";
		}
		else
		{
			if(this == u)
				return l;
			if(this.ordinal() == vs.length - 1)
				return l + " [" + t.getScale() + ", \u221E)";
			return l + " [" + t.getScale() + ", " + this.nextThreshold().getScale() + ")";
		}
	}
	@Override public final String toString()
	{
		return describe(false);
	}
}
