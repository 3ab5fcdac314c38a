package app.session4;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.format.Thousandths;
import app.loader.Serializer;

/**
 * Used to represent a pair of Core values, usually as purpose of displaying
 * core values in a suitable manner.
 */
public final class RatingPair implements Comparable {
	public Thousandths first, second;
	static
	{
		// This serializer is created and discarded, so it is not kept by this class.
		new Serializer(){
			@Override
			public final Object readObject(LookaheadReader lr, int version){
				RatingPair cwp = new RatingPair();
				cwp.first = new Thousandths(lr.readInt());
				cwp.second = new Thousandths(lr.readInt());
				return cwp;
			}
			@Override
			public final void writeObject(ControlWriter cw, Object object){
				RatingPair cwp = (RatingPair)object;
				cw.writeInt(cwp.first.value);
				cw.writeInt(cwp.second.value);
			}
			@Override
			public final
			int version(){ return 1; }
		};
	}
	/**
	 *
	 * Compares this RatingPair with the specified RatingPair to determine relative order.
	 */
	
	@Override
	public final int compareTo(Object obj){
		// Null and non-RatingPair values sort after any pair.
		if(obj == null) return -1;
		RatingPair cwp;
		
		if(obj instanceof RatingPair)
			cwp = (RatingPair)obj;
		else
			return -1;
		
		// Higher first sorts first; ties go to the lower second.
		if(this.first.compareTo(cwp.first) > 0)
			return -1;
		if(this.first.compareTo(cwp.first) < 0)
			return +1;
			
		if(this.second.compareTo(cwp.second) < 0)
			return -1;
		if(this.second.compareTo(cwp.second) > 0)
			return +1;
			
		return 0;
	}
	/**
	 *
	 * Tests whether another object is a RatingPair containing the same Elements.
	 */
	@Override
	public final boolean equals(Object obj){
		if(obj == null)
			return false;
		
		RatingPair l;
		if(obj instanceof RatingPair)
			l = (RatingPair)obj;
		else
			return false;
			
		// Equality uses Thousandths.equals, while ordering uses compareTo.
		return this.first.equals(l.first) && this.second.equals(l.second);
	}
	/**
	 *
	 * Returns the hash code value for this RatingPair.
	 */
	@Override
	public final int hashCode(){
		int i = this.first.value, i2 = this.second.value;
		// Folds the high half into the low half of each value so the pair hash uses all bits.
		return i ^ (i >>> 16) ^ (i2 ^ (i2 >>> 16));
	}
	@
	Override
	public final String toString(){
		// Only the first value is shown; second affects only ordering and equality.
		return first.format();
	}
}
