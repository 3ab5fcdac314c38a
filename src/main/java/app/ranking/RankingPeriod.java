/*
 * Ranking periods, sent on the wire as their ordinal through RankingPeriodSerializer.
 */
package app.ranking;

import app.loader.Serializer;

public enum RankingPeriod {

	TIME,
	;


	public static final Serializer<RankingPeriod> serializer = new RankingPeriodSerializer();

	public static final RankingPeriod[] all = values();

}
