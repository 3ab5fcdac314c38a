/*
 * Marker interface extending Grantable with no members of its own; LinkedFeedClient implements it.
 */
package app.feed2;

import app.security.Grantable;

public interface FeedStore extends Grantable {}
