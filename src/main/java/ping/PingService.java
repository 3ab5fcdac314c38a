package ping;

import app.security.Grantable;

/**
 * A remote service of the game, reached with the credentials of the signed-in user.
 */
public interface PingService extends Grantable {
}
