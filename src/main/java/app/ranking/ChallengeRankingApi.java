/*
 * Marker interface with no members, extending Grantable; ChallengeLoader implements it.
 */
package app.ranking;

import app.security.Grantable;

public interface ChallengeRankingApi extends Grantable {
    
    
 
}
