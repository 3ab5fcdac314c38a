/*
 * Marker interface extending Grantable with no members of its own; ReferenceFeedClient implements
 * it.
 */
package app.feed2;

import app.security.Grantable;

public interface FeedSource extends Grantable {}
