/*
 * Upload contract with a single method that sends a level, an optional user session and a rating
 * pair, and reports completion to a VoidCallback.
 */
package app.upload;

import app.ids.Level;
import app.render4.VoidCallback;
import app.security.Credentials;
import app.session4.RatingPair;
import account.UserId;
import ping.PingService;

public interface UploadCallback extends PingService, Credentials {
  void upload(VoidCallback callback, Level kind, UserId session,
      RatingPair header);
}
