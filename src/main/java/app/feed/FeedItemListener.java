/*
 * Marker interface that adds nothing to Grantable; FeedItemLoader implements it.
 */
package app.feed;

import app.security.Grantable;

public interface FeedItemListener extends Grantable {

}
