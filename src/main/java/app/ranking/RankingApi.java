/*
 * Marker interface with no members, extending Grantable; RankingLoader implements it.
 */
package app.ranking;

import app.security.Grantable;

public interface RankingApi extends Grantable {
    
    
 
}
