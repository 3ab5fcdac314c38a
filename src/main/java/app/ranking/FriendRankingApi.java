/*
 * Marker interface with no members, extending Grantable; FriendLoader implements it.
 */
package app.ranking;

import app.security.Grantable;

public interface FriendRankingApi extends Grantable {
	
	
 
}
