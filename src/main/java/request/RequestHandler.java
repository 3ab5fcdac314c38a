/*
 * Defines sending an action with an optional target user and a rating, with completion reported
 * through a LoggingVoidCallback. ActionRequest implements both variants, which differ only in
 * opcode byte and response listener.
 */
package request;

import account.UserId;
import app.ids.Wrapper;
import app.rating.Rating;
import app.render4.VoidCallback.LoggingVoidCallback;
import app.security.Credentials;
import ping.PingService;

public interface RequestHandler<A extends Wrapper.Holder> extends PingService, Credentials {

	public void sendRequest(LoggingVoidCallback callback,Wrapper.Holder action,UserId userTarget,Rating rating);

	public void sendSignedRequest(LoggingVoidCallback callback,Wrapper.Holder action,UserId userTarget,Rating rating);

}
