/*
 * Marker interface that adds nothing to Grantable; FeedLoader implements it.
 */
package app.feed;

import app.security.Grantable;

public interface FeedListener extends Grantable {

}
