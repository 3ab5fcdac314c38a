/*
 * Contract for sending a text, with the result reported to a VoidCallback.
 */
package app.rpc2;

import app.render4.VoidCallback;
import app.security.Credentials;
import ping.PingService;

public interface SendService
        extends PingService,
			Credentials {

    void sendText(VoidCallback callback, String text);
}
