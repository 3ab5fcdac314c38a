/*
 * Read side of map progress state: indexed awards, per-award counts, total play time, a pending
 * queue drained through hasPending and findEntry, plus attached metadata.
 */
package app.settings;

import achievements.Award;
import app.log2.ReleaseInfo;
import app.progression.GameTypeResolver;
import app.review.ReviewStats;

/**
 * Basic map state interface.
 */
public interface MapState extends Colors {

	Award getEntryAt(int index);

	void recordOnce(Award.AwardKey id);

	GameTypeResolver getDataSource();

	long getCount(Award.AwardKey award);

	long getTotal();

	boolean hasLastEntry();

	ReviewStats getMeta();

	ReleaseInfo getLast();

	int getEntryCount();

	void syncToProvider();

	boolean hasPending();

	Award findEntry();

}
