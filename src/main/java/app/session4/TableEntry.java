package app.session4;

/** Describes a single entry in a table representing a time period with its rating values */
public final class TableEntry
{
	/**
	 * The rating values are whole points; RatingTable multiplies them by 1000 when interpolating.
	 */
	public MonthPosition position;
	public short average;
	public short lower;
	public short upper;
	/** The amount of sample data summarized in this entry. */
	public int count;
}
