package app.upload;

import app.ids.Level;
import app.ranking2.RankCallback;
import app.security.Credentials;
import app.session4.RatingPair;
import account.UserId;
import ping.PingService;

/**
 * Upload entry point, also carrying the ping and credentials contracts.
 */
public interface UploadCallback extends PingService, Credentials {
  void upload(RankCallback callback, Level kind, UserId session,
      RatingPair header);
}
