/*
 * Marker interface that adds nothing to Grantable; FeedSummaryLoader implements it.
 */
package app.feed;

import app.security.Grantable;

public interface FeedSummaryListener extends Grantable {

}
