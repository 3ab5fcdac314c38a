/*
 * Marker interface extending Grantable with no members of its own; SessionFeedClient implements
 * it.
 */
package app.feed2;

import app.security.Grantable;

public interface FeedListener extends Grantable {}
