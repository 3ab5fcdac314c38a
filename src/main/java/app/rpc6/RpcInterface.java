/*
 * Declares the two user-pair requests that RpcImpl sends, each reporting its outcome through a
 * VoidCallback, and adds PingService and Credentials.
 */
package app.rpc6;

import account.UserId;
import app.render4.VoidCallback;
import app.security.Credentials;
import ping.PingService;

public interface RpcInterface extends PingService, Credentials
{
    void sendRequest(VoidCallback callback, UserId userId1, UserId userId2);
    
    void sendRequestWithFlag(VoidCallback callback, UserId userId1, UserId userId2, boolean isIntroduced);
    
}
