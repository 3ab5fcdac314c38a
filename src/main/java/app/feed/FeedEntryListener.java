/*
 * Marker interface that adds nothing to Grantable; FeedEntriesLoader implements it.
 */
package app.feed;

import app.security.Grantable;

public interface FeedEntryListener extends Grantable {

}
