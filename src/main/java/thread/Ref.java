package thread;

import app.ids.TimeUuid;
import series.ObjectSeries;

public final class Ref extends ObjectSeries{

	/** True if there is no other reference or this one's id is after the other's. */
	public boolean sameAs(Ref other){
    	// A missing other reference always counts as a match.
    	if (other == null){
    		return true;
    	}
    	
    	// Both items are cast to TimeUuid, so each Ref must wrap one.
    	TimeUuid uuid1 = (TimeUuid)this.item;
    	TimeUuid uuid2 = (TimeUuid)other.item;
    	
        return uuid1.isAfter(uuid2);
    }
    
	// serializer
	public static final RefSerializer serializer = new RefSerializer();
	
	
	public Ref(TimeUuid uuid){
		super(uuid);
	}
	
} // class
