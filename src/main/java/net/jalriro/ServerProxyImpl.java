/*
 * Sends requests to the server through the secure request builder inherited from PingClient,
 * encoding up to two optional identifiers after a leading byte code. The reply goes to a
 * ResponseHandler, which reads a success flag and then either reports success or deserializes an
 * exception and reports failure to the given callback.
 */
package net.jalriro;

import account.UserId;
import app.ids.TimeUuid;
import app.render4.VoidCallback;
import app.render4.VoidCallback.LoggingVoidCallback;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;
import ping.PingClient;
import q2.Request;
import thread.Ref;

/**
 * Implementation of ServerProxy based on PingClient.
 */
public final class ServerProxyImpl extends PingClient implements ServerProxy {
    
    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    
    /**
     * Creates a new ServerProxyImpl instance.
     * @param connection the server connection used to send requests
     * @param salt the security settings
     * @param scheduler the user manager
     */
    public ServerProxyImpl(final CompositeBranch connection, final Salt salt, final UserManager scheduler) {
        // All connection, salt and user-manager handling is left to PingClient; this class adds no
        // state of its own.
        super(connection, salt, scheduler);
    }
    
    //-------------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------------

    @Override
    public void requestWithCallback(final VoidCallback callback, final Ref video, final UserId user) {
        // Any exception raised while building or sending the request is passed to
        // callback.onFailure instead of being thrown to the caller.
        try {
            final Request.Builder data = this.newSecureRequest();
            data.writeByte((byte)21);
            // Each optional identifier is written as a presence flag, and only when that flag is
            // true is it followed by its item UUID inside a block; a null video with a non-null
            // user writes false, then true and the user's UUID.
            if (video != null) {
                data.writeBoolean(true);
                data.beginBlock(1);
                TimeUuid.serializer.write(data, video.item);
                data.writeEnd();
            } else {
                data.writeBoolean(false);
            }
            if (user != null) {
                data.writeBoolean(true);
                data.beginBlock(1);
                TimeUuid.serializer.write(data, user.item);
                data.writeEnd();
            } else {
                data.writeBoolean(false);
            }
            data.send(new ResponseHandler((LoggingVoidCallback)callback));
        }
        catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
}
