/*
 * Orders capture candidates, each a pair of a unit and an info array. The comparator puts the
 * target that the fewest other plans already chase first, then the one with the smallest weighted
 * distance, and finally breaks ties by unit id so the order is deterministic.
 */
package ai.plan;

import java.util.Comparator;

import app.ids.Index;

import app.ids.Pair;

import unit.Unit;

public final class CaptureComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		final Pair p1 = (Pair)o1;
		final Pair p2 = (Pair)o2;

		final Object[] info1 = (Object[])p1.second;
		final Object[] info2 = (Object[])p2.second;
		
		final int planCnt1 = ((Integer)info1[0]).intValue();
		final int planCnt2 = ((Integer)info2[0]).intValue();

		// Index 0 holds the competing plan count, so a target with 0 rivals sorts ahead of one
		// with 1.
		if (planCnt1 < planCnt2) return -1;
		else if (planCnt1 > planCnt2) return 1;
		
		// second: smallest distance first
		final int distance1 = ((Integer)info1[1]).intValue();
		final int distance2 = ((Integer)info2[1]).intValue();
			
		if (distance1 < distance2) return -1;
		else if (distance1 > distance2) return 1;
		else {
			final Unit unit1 = (Unit)p1.first;
			final Index id1 = unit1.id;
			final Unit unit2 = (Unit)p2.first;
			final Index id2 = unit2.id;
			
			// same value, use the id as tiebreaker
			final int diff = id1.compareTo(id2);
			return diff;
		}
	}
}
