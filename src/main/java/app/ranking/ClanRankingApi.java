/*
 * Marker interface with no members, extending Grantable; GroupLoader implements it.
 */
package app.ranking;

import app.security.Grantable;

public interface ClanRankingApi extends Grantable {
	
	
 
}
