/*
 * Declares the remote channel operations, each reporting its outcome through a callback instead of
 * a return value. W bounds the wrapper type carried inside the versioned items. ChannelImpl is the
 * implementation.
 */
package app.channel;

import app.render4.Callback;

import app.security.Credentials;

import app.ids.Region;
import app.ids.Wrapper;

import account.UserId;

import app.render4.VoidCallback;

import app.serial.VersionedWrapper;

import app.wall2.WallRefreshCallback;

import ping.PingService;

public interface ChannelApi<W extends Wrapper.Holder> extends PingService, Credentials
{

    void openSession(Callback callback, Wrapper.Holder initial, UserId user, String giver);

    void deleteItem(VoidCallback callback, VersionedWrapper<W> item);

    void setEnabled(VoidCallback callback, VersionedWrapper<W> item, boolean enabled);

    /**
     * In the implementation, subscriber is always written, while region may be null and is sent as
     * absent.
     */
    void sendRequest(WallRefreshCallback callback, Wrapper.Holder request, Region subscriber, UserId region);

}
