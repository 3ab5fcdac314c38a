package net.jalriro;

import account.UserId;
import app.render4.VoidCallback;
import app.security.Credentials;
import ping.PingService;
import thread.Ref;

/**
 * Each request sends an opcode and its optional identifiers, then reports back through a callback.
 */
public interface ServerProxy extends PingService, Credentials
{
    //-------------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------------

    /**
     * Sends a request to the server with optional identifiers.
     * @param callback the callback to receive the response
     * @param video the first identifier, or null if not applicable
     * @param user the user identifier, or null if not applicable
     */
    void requestWithCallback(VoidCallback callback, Ref video, UserId user);
}
