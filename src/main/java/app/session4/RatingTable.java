package app.session4;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.format.Thousandths;
import app.loader.Serializer;
import app.log2.Log2;
import app.store2.ObjectList;

/** A table of rating values sampled by month position. */
public final class RatingTable
{
	/** Entries sorted by month position. */
	public ObjectList<TableEntry> entries;
	/** Binary-searches this RatingTable to retrieve the value at the given position,
	 * interpolating between the nearest entries if there is no exact match.
	 * If {@code upper} is null, then it will get the average value.
	 * @param upper If true, then get the upper value.
	 * If false, then get the lower one.
	 * @return the Rating value of this RatingTable */
	public final Thousandths valueAt(int year, int month, MonthPosition.MonthPart part, Boolean upper)
	{
		TableEntry e;
		final int n = this.entries.size;
		// An empty table yields the initial mean instead of failing.
		if(n <= 0)
			return Thousandths.fromScaled(Rating.INITIAL_MEAN);
		int l = 0, r = n - 1, m;
		while (true)
		{
			if(l > r)
			{
				// Not found: encode the insertion point
				m = -(l + 1);
				break;
			}
			m = (l + r) >>> 1;
			e = entries.get(m);
			
			final MonthPosition mp = e.position;
			final int y2 = mp.year, m2 = mp.month;
			final MonthPosition.MonthPart p2 = mp.part;
			
			if(year == y2 && month == m2 && part == p2)
				break;
			// Compares year, then month, then month part; entries must be sorted in this same
			// order for the search to hold.
			final boolean entryBefore =
				y2 < year ||
					(y2 == year && (m2 < month ||
						(m2 == month && p2.ordinal() < part.ordinal())));
			
			if(entryBefore)
				l = m + 1;
			else
				r = m - 1;
		}
		
		// If we found it right on, return it.
		if(m >= 0)
		{
			if(upper == null)
				return Thousandths.fromWhole(entries.get(m).average);
			else if(upper.booleanValue())
				return Thousandths.fromWhole(entries.get(m).upper);
			else
				return Thousandths.fromWhole(entries.get(m).lower);
		}
		
		// Decode the insertion point
		int ii = -(m + 1);
		// Positions before the first entry fall back to the initial mean, not to the first entry.
		if(ii <= 0)
			return Thousandths.fromScaled(Rating.INITIAL_MEAN);
		if(ii >= n)
		{
			if(upper == null)
				return Thousandths.fromWhole(entries.get(n-1).average);
			else if(upper.booleanValue())
				return Thousandths.fromWhole(entries.get(n-1).upper);
			else
				return Thousandths.fromWhole(entries.get(n-1).lower);
		}
		
		// Interpolate between the two nearest values
		final TableEntry e1 = entries.get(ii-1), e2 = entries.get(ii);
		final int v1, v2;
		if(upper == null)
		{
			// Whole-point values are scaled to thousandths before interpolation so the result
			// keeps fractional precision.
			v1 = e1.average * 1000;
			v2 = e2.average * 1000;
		}
		else
		{
			if(upper.booleanValue())
			{
				v1 = e1.upper * 1000;
				v2 = e2.upper * 1000;
			}
			else
			{
				v1 = e1.lower * 1000;
				v2 = e2.lower * 1000;
			}
		}
		
		final int parts = MonthPosition.MonthPart.PARTS.length;
		// Flattens a position into one index: three parts per month, so year 2, month 1, MID gives
		// 2*36 + 0 + 1 = 73.
		final int pix = year * parts * 12 + (month - 1) * parts + part.ordinal();
		final MonthPosition p1 = e1.position;
		final MonthPosition p2 = e2.position;
		final int map1 = p1.year * parts * 12 + (p1.month - 1) * parts + p1.part.ordinal();
		final int map2 = p2.year * parts * 12 + (p2.month - 1) * parts + p2.part.ordinal();
		// Linear interpolation in thousandths; the product is int, so large value differences
		// times wide index gaps can overflow.
		final int val = ((v2 - v1)*(pix - map1))/(map2 - map1) + v1;
		
		final Thousandths result = new Thousandths(0);
		result.value = val;
		return result;
	}
	/** Reads and writes instances of RatingTable. */
	public static final RatingTableSerializer CODEC = new RatingTableSerializer();
	public static final class RatingTableSerializer extends Serializer
	{
		@Override public final int version(){ return 1; }
		@Override public final Object readObject(LookaheadReader lr, int version)
		{
			RatingTable rt = new RatingTable();
			short n = lr.readShort();
			// Capacity is one more than the stored count.
			rt.entries = new ObjectList<TableEntry>(n + 1, 0);
			for(int i = 0; i < n; i++)
			{
				int pix = lr.readInt();
				// Reverses the index written by write: part = index mod parts, then month and year
				// from the remainder.
				MonthPosition.MonthPart part = MonthPosition.MonthPart.PARTS[pix % MonthPosition.MonthPart.PARTS.length];
				pix /= MonthPosition.MonthPart.PARTS.length;
				int month = pix % 12 + 1;
				int year = pix / 12;
				short v1 = lr.readShort();
				short v2 = lr.readShort();
				short v3 = lr.readShort();
				short games = lr.readShort();
				final MonthPosition position = new MonthPosition();
				// Years are clamped to plus or minus 100000 with a warning, so such entries do not
				// round-trip exactly.
				if(year < -100000)
				{
					Log2.warn("Year is too low: " + year + ".");
					year = -100000;
				}
				else if(year > 100000)
				{
					Log2.warn("Year is too high: " + year + ".");
					year = 100000;
				}
				position.year = year;
				position.month = month;
				position.part = part;
				final TableEntry entry = new TableEntry();
				entry.position = position;
				entry.average = v1;
				entry.lower = v2;
				entry.upper = v3;
				entry.count = games;
				rt.entries.add(entry);
			}
			return rt;
		}
		@Override public final void writeObject(ControlWriter cw, Object object)
		{
			RatingTable rt = (RatingTable) object;
			// The count is written as a short, so tables are limited to 32767 entries; count is
			// also narrowed to short below.
			cw.writeShort((short) rt.entries.size);
			for(int i = 0; i < rt.entries.size; i++)
			{
				final TableEntry e = rt.entries.get(i);
				int mapplace = e.position.part.ordinal();
				final MonthPosition tp = e.position;
				mapplace += MonthPosition.MonthPart.PARTS.length * (tp.month - 1);
				mapplace += MonthPosition.MonthPart.PARTS.length * tp.year*12;
				final short average = e.average;
				final short lower = e.lower;
				final short upper = e.upper;
				final short games = (short) e.count;
				cw.writeInt(mapplace);
				cw.writeShort(average);
				cw.writeShort(lower);
				cw.writeShort(upper);
				cw.writeShort(games);
			}
		}
	}
}
