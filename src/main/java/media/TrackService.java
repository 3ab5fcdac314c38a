/*
 * Marker interface implemented by the track query client, adding nothing beyond being grantable.
 */
package media;

import app.security.Grantable;

public interface TrackService extends Grantable {
}
