package ping;

import app.security.Credentials;

/**
 * A remote service of the game, reached with the credentials of the signed-in user.
 */
public interface PingService extends Credentials {
}
