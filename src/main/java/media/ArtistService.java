/*
 * Marker interface for artist queries, adding nothing beyond being grantable.
 */
package media;

import app.security.Grantable;

public interface ArtistService extends Grantable {
}
