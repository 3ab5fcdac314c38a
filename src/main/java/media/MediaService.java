/*
 * Marker interface for the media query client, adding nothing beyond being grantable.
 */
package media;

import app.security.Grantable;

public interface MediaService extends Grantable {
}
