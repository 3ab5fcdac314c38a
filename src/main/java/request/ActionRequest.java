/*
 * Sends an action to a remote service as a secure request: an opcode byte, the action written by
 * the encoder, an optional target user, then the rating. sendRequest uses opcode 1 and answers
 * through FirstResponseCallback, while sendSignedRequest uses opcode 2 and answers through
 * SecondResponseCallback. Both response callbacks report to the caller's callback, and any
 * exception raised while building or sending the request goes straight to callback.onFailure.
 */
package request;

import account.UserId;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import q2.Request;
import app.rating.Rating;
import app.render4.VoidCallback.LoggingVoidCallback;
import app.security.Credentials;
import app.security.Salt;
import app.tree.CompositeBranch;
import ping.PingClient;

public final class ActionRequest<A extends Wrapper.Holder> extends PingClient implements RequestHandler<A> {

	/**
	 * Used through a raw cast, so it must be able to write whatever Holder subtype is passed as
	 * the action.
	 */
	public final Serializer<A> encoder;

	public ActionRequest(CompositeBranch tree,Salt clientFactory,Credentials auth,Serializer encoder){
		super(tree,clientFactory,auth);
		this.encoder=encoder;
	}

	@Override
	public final void sendRequest(LoggingVoidCallback callback,Wrapper.Holder action,UserId userTarget,Rating rating){
		try{
			Request.Builder out=newSecureRequest();
			// Opcode 1 tells the receiver this is the plain request; the signed variant sends 2.
			out.writeByte((byte)1);
			((Serializer)encoder).write(out,action);
			// The target user is written as a presence flag followed by a one-level block that
			// holds its TimeUuid, the same layout AchievementProgress uses for optional ids.
			if(userTarget!=null){
				out.writeBoolean(true);
				out.beginBlock(1);
				TimeUuid.serializer.write(out,userTarget.item);
				out.writeEnd();
			}else{
				out.writeBoolean(false);
			}
			Rating.SERIALIZER.write(out,rating);
			out.send(new FirstResponseCallback(callback));
		}catch (Exception e){
			callback.onFailure(e);
		}
	}

	@Override
	public final void sendSignedRequest(LoggingVoidCallback callback,Wrapper.Holder action,UserId userTarget,Rating rating){
		try{
			Request.Builder out=newSecureRequest();
			out.writeByte((byte)2);
			((Serializer)encoder).write(out,action);
			if(userTarget!=null){
				out.writeBoolean(true);
				out.beginBlock(1);
				TimeUuid.serializer.write(out,userTarget.item);
				out.writeEnd();
			}else{
				out.writeBoolean(false);
			}
			Rating.SERIALIZER.write(out,rating);
			out.send(new SecondResponseCallback(callback));
		}catch (Exception e){
			callback.onFailure(e);
		}
	}

}
