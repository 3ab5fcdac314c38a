package app.session4;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.UncheckedException;
import app.format.Thousandths;
import app.loader.Serializer;
import app.time.Session;

/**
 * A tuple with two Thousandths values. Used to store and work with ratings.
 */
public final class Rating implements Comparable<Rating> {
	/** Reads and writes instances of Rating. */
	public static final RatingSerializer CODEC = new RatingSerializer();
	public static final Thousandths INITIAL_MEAN;
	public static final Thousandths INITIAL_DEVIATION;
	/** Mu, which is center of its Gaussian function. */
	public Thousandths mean;
	/** Sigma: standard deviation of Gaussian function. */
	public Thousandths deviation;
	/** Number of games counted in this rating. */
	public long games;
	/** Date in which this rating was last updated. */
	public Session lastPlayed;
	
	static
	{
		// Only INITIAL_MEAN and INITIAL_DEVIATION keep their values; the other calls store
		// nothing.
		Thousandths.fromWhole(1);
		INITIAL_MEAN = Thousandths.fromWhole(900);
		Thousandths.fromWhole(4900);
		Thousandths.fromWhole(1);
		INITIAL_DEVIATION = Thousandths.fromWhole(500);
		Thousandths.fromWhole(1000);
	}
	
		public static
		final
		Rating initial(){
			Rating e = new Rating();
			// Copies are made so callers changing a new rating do not alter the shared constants.
			e.mean = Thousandths.fromScaled(INITIAL_MEAN);
			e.deviation = Thousandths.fromScaled(INITIAL_DEVIATION);
			e.games = 0;
			e.lastPlayed = Session.current();
			return e;
		}
	
	/** @return the RatingLevel this Rating has. */
	public final
	RatingLevel getLevel(){
		final RatingLevel N = RatingLevel.UNCLASSIFIED; // The null RatingLevel
		long c;
		
		// Fewer than seven games always gives UNCLASSIFIED, whatever the mean.
		if(this.games < 7) // Too few games to classify
		{
			return N;
		}
		
		// Levels compare whole points; a negative mean matches no range and throws below.
		c = this.mean.getScale();
		
		if( c >= RatingLevel.LEVEL_0.threshold.getScale() && c < RatingLevel.LEVEL_1.threshold.getScale() ){
			return RatingLevel.LEVEL_0;
		}
		
		if( c >= RatingLevel.LEVEL_1.threshold.getScale() && c < RatingLevel.LEVEL_2.threshold.getScale() ){
			return RatingLevel.LEVEL_1;
		}
		
		if( c >= RatingLevel.LEVEL_2.threshold.getScale() && c < RatingLevel.LEVEL_3.threshold.getScale() ){
			return RatingLevel.LEVEL_2;
		}
		
		if( c >= RatingLevel.LEVEL_3.threshold.getScale() && c < RatingLevel.LEVEL_4.threshold.getScale() ){
			return RatingLevel.LEVEL_3;
		}
		
		if( c >= RatingLevel.LEVEL_4.threshold.getScale() && c < RatingLevel.LEVEL_5.threshold.getScale() ){
			return RatingLevel.LEVEL_4;
		}
		
		if( c >= RatingLevel.LEVEL_5.threshold.getScale() && c < RatingLevel.LEVEL_6.threshold.getScale() ){
			return RatingLevel.LEVEL_5;
		}
		
		if( c >= RatingLevel.LEVEL_6.threshold.getScale() && c < RatingLevel.LEVEL_7.threshold.getScale() ){
			return RatingLevel.LEVEL_6;
		}
		
		if( c >= RatingLevel.LEVEL_7.threshold.getScale() )
		{
			return RatingLevel.LEVEL_7;
		}
		
		throw new UncheckedException("Rating out of range: " + c);
	}

	public static final class RatingSerializer extends Serializer
	{
		/** Version 2 adds the optional field lastPlayed. */
		@Override public final int version(){ return 2; }
		@Override public final Object readObject(LookaheadReader lr, int version){
			Rating r = new Rating();
			r.mean = new Thousandths(lr.readInt());
			r.deviation = new Thousandths(lr.readInt());
			r.games = lr.readLong();
			// Version 1 data has no date, so the load time is used; version 2 may store none,
			// leaving lastPlayed null.
			if(version >= 2){
				Session s = null;
				if(lr.readBoolean() /* should lastPlayed be initialized */){
					lr.beginBlock(1);
					s = new Session(lr.readLong());
					lr.endBlock();
				}
				r.lastPlayed = s;
			}
			else{
				r.lastPlayed = Session.current();
			}
			return r;
		}
		@Override public final void writeObject(ControlWriter cw, Object object){
			Rating r = (Rating) object;
			cw.writeInt(r.mean.value);
			cw.writeInt(r.deviation.value);
			cw.writeLong(r.games);
			
			// These unsigned ints around the optional field are version tags, which the reader
			// consumes as it skips control codes.
			cw.writeLimit(2);
			Session l = r.lastPlayed;
			if(l != null){
				cw.writeBoolean(true /* should lastPlayed be initialized */);
				cw.beginBlock(1);
				cw.writeLong(l.millis);
				cw.writeEnd();
			}
			else{
				cw.writeBoolean(false);
			}
			cw.writeLimit(1);
		}
	}
	
	@Override public final int hashCode(){
		int i = this.mean.value, i2 = this.deviation.value;
		// Games are added to the mixed hash; lastPlayed is left out, which stays consistent with
		// equals since equal ratings share all hashed fields.
		return (int)(
			(i ^ (i >>> 16) ^
			(i2 ^ (i2 >>> 16))) + games);
	}
	@Override public final boolean equals(Object objcmp){
		if(objcmp == null)
			return false;
		if(!(objcmp instanceof Rating))
			return false;
		Rating cl = (Rating)objcmp;
		return
			this.mean.equalTo(cl.mean) &&
			this.deviation.equalTo(cl.deviation) &&
			this.games == cl.games &&
			(this.lastPlayed == null ? cl.lastPlayed == null :
				this.lastPlayed.isSame(cl.lastPlayed));
	}
	
	/**
	 * @return -1 if this entry is higher than the other;
	 * +1 if this entry is lower than the other;
	 * ties are broken by deviation, games and last played date.
	 **/
	@Override public final int compareTo(Rating o){
		// A null sorts after any rating.
		if(o == null) return -1;
		
		// Higher mean sorts first, then lower deviation, more games, and later lastPlayed.
		if(this.mean.compareTo(o.mean) > 0)
			return -1;
		if(this.mean.compareTo(o.mean) < 0)
			return +1;
			
		if(this.deviation.compareTo(o.deviation) < 0)
			return -1;
		if(this.deviation.compareTo(o.deviation) > 0)
			return +1;
			
		if(this.games > o.games)
			return -1;
		if(this.games < o.games)
			return +1;
			
		if(this.lastPlayed == null)
			return o.lastPlayed == null ? 0 : +1;
		if(o.lastPlayed == null)
			return -1;
		return -this.lastPlayed.compareTo(o.lastPlayed);
	}
	
	public final String format(boolean markup){
		// A rating with no games shows placeholder dashes instead of its initial mean.
		if(games > 0L)
			return mean.formatDecimals(markup ? 0 : 3);
		else
			return
				markup ? "\u2212\u2212\u2212" :
					"\u2212\u2212\u2212.\u2212\u2212\u2212";
	}
	@Override public final String toString(){
		return format(false);
	}
}
