package ping;

import app.env.Activation;
import app.env.SessionState;
import app.proxy.HostPortList;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Grantable;

/**
 * A remote service of the game, reached with the credentials of the signed-in user.
 */
public interface PingService extends Grantable {

    /** Loads the version the service runs, as an {@link Activation}. */
    void fetchStatus(Callback<Activation> callback);

    /** Pings the service; success means it answered. */
    void requestAck(VoidCallback callback);

    /** Loads the name of the service. */
    void fetchText(Callback<String> callback);

    /** Loads the state of the service's workbench. */
    void fetchRecord(Callback<SessionState> callback);

    /** Closes the session of the current identity on the service. */
    void closeSession(VoidCallback callback);

    /** The hosts the service is reached on. */
    HostPortList getHosts();

    /** Asks whether the service is the API. */
    void ping(Callback<Boolean> callback);
}
