package app.rpc.client;

import account.UserId;
import app.ids.Level;

/**
 * The fields every query sent to a service starts with: the session it belongs to, the kind of
 * user, the key level and the device.
 */
public abstract class ClientState {

    public UserId session;
    public UserId.UserType sessionInfo;
    public Level keyInfo;
    public String deviceId;
}
