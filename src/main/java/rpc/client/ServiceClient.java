/*
 * Turns each editor-view call into one secure request: a fresh builder from newSecureRequest, a
 * leading type byte, the call's arguments in a fixed order, then send with a handler that decodes
 * the reply. Each method casts the incoming callback to the narrower type its handler's
 * constructor accepts. The whole build and send runs inside one try, so a failed write, cast or
 * send reaches the caller through handler.onFailure rather than being thrown. Calls without
 * arguments send only the type byte, and W is the payload type of applyFullChange, written by the
 * valueWriter given at construction.
 */
package rpc.client;

import account.UserId;
import app.loader.Serializer;
import app.model.PlaceId;
import app.model.PlanId;
import app.model.Plan;
import app.model.PoolEntry;
import app.model.QuickGame;
import app.model.Route;
import app.model.Snapshot;
import app.ids.TimeUuid;
import app.plan.AutoSetupDelegatingCallback;
import app.plan.AutoSetupInitCallback;
import app.plan.AutoSetupPollCallback;
import app.plan.LoadCallback;
import app.progression.GameRecord;
import app.render4.Callback;
import app.render4.VoidCallback;
import q2.Request;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;
import app.ui.ApplyCallback;
import app.ui.ApplyLayoutCallback;
import app.ui.ApplyResultCallback;
import app.ui.ApplyTemplateCallback;
import app.ui.DeleteCallback;
import app.ui.DeleteLayoutCallback;
import app.ui.DeleteSuccessCallback;
import app.ui.DeleteTemplateCallback;
import app.ui.EditorLoadCallback;
import app.ui.SaveGameTask;
import app.ui.TemplateCreatedListener;
import app.ui.TemplatesScreen.TemplatesPreparer.TemplatesLoadCallback;
import ping.PingClient;

/**
 * Each request starts with a type byte; an optional id is written as a presence
 * flag followed, when present, by a one-field block holding its value.
 */
public final class ServiceClient<W> extends PingClient implements BubbleEditorView<W> {

	/**
	 * Encodes the caller-supplied W value in applyFullChange; it is the only part of any request
	 * here whose encoding is supplied from outside rather than by a fixed codec.
	 */
	public final Serializer<W> valueWriter;
	
	public ServiceClient(CompositeBranch workerBranch, Salt securityContext, UserManager userManager,
			Serializer<W> valueWriter) {
		// The first three arguments go straight to PingClient; valueWriter is the one piece of
		// state this class adds.
		super(workerBranch, securityContext, userManager);
		this.valueWriter = valueWriter;
	}

	@Override
	public final void setTextStyle(VoidCallback handler, QuickGame.GameId styleId) {
		try {
			// Each call asks for its own builder rather than reusing one, so nothing written for
			// one request carries into the next.
			Request.Builder writer = newSecureRequest();
			// The type byte is written before any argument; each method pairs its byte with one
			// handler, here 24 with CreateResponseHandler, which reads only a status flag and, on
			// failure, an exception.
			writer.writeByte((byte) 24);
			if(styleId != null) {
				writer.writeBoolean(true);
				writer.beginBlock(1);
				// Only the id's item field is written, through the TimeUuid serializer; the block
				// opened with beginBlock(1) holds that single value and writeEnd closes it.
				TimeUuid.serializer.write(writer, styleId.item);
				writer.writeEnd();
			} else writer.writeBoolean(false);
			// The cast sits inside the try: a callback that is not a DeleteCallback raises
			// ClassCastException, which the catch hands to handler.onFailure.
			writer.send(new CreateResponseHandler((DeleteCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void showStyles(Callback<PlaceId> handler) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 11);
			// Nothing follows the type byte; UserResponseHandler decodes the PlaceId in the reply.
			writer.send(new UserResponseHandler((TemplatesLoadCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void setPlan(VoidCallback handler, Plan plan) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 42);
			// Plan.codec writes the whole plan after the type byte; setPadding sends the same
			// payload under type 43 with a different handler.
			Plan.codec.write(writer, plan);
			writer.send(new DeleteResponseHandler((ApplyResultCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void showColorPicker(AutoSetupInitCallback handler, Snapshot snapshot) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 31);
			Snapshot.SERIALIZER.write(writer, snapshot);
			// TaskResponseHandler takes AutoSetupInitCallback itself, so no cast is needed here;
			// success carries no value.
			writer.send(new TaskResponseHandler(handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void setFillColor(AutoSetupPollCallback handler) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 32);
			// Only the type byte is sent; StatusResponseHandler decodes a PoolEntry from the
			// reply.
			writer.send(new StatusResponseHandler(handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void showShapes(Callback<PoolEntry> handler) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 33);
			// Same reply decoding as setFillColor, a PoolEntry, but under type 33 and with a cast
			// to AutoSetupDelegatingCallback.
			writer.send(new GetRecordHandler((AutoSetupDelegatingCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void updateVisibility(Callback<Boolean> handler, PlanId layoutId) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 49);
			if(layoutId != null) {
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, layoutId.item);
				writer.writeEnd();
			} else writer.writeBoolean(false);
			// VerifyResponseHandler reads a second boolean after the status flag and delivers it
			// to the Callback<Boolean>.
			writer.send(new VerifyResponseHandler((ApplyLayoutCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void showTextOptions(Callback<PlanId> handler) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 41);
			writer.send(new ProfileResponseHandler((EditorLoadCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void applyTextChange(VoidCallback handler, PlaceId styleId, UserId authorId, String content) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 13);
			// Fields go out as styleId, authorId, content, each id with its own presence flag; a
			// null styleId with a set authorId writes false, then true, a block with the author's
			// item, then the string.
			if(styleId != null) {
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, styleId.item);
				writer.writeEnd();
			} else writer.writeBoolean(false);
			if(authorId != null) {
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, authorId.item);
				writer.writeEnd();
			} else writer.writeBoolean(false);
			// content follows both ids and has no presence flag of its own.
			writer.writeString(content);
			writer.send(new OpenResponseHandler((ApplyTemplateCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void setLayout(VoidCallback handler, QuickGame game) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 22);
			QuickGame.codec.write(writer, game);
			writer.send(new SessionResponseHandler((DeleteSuccessCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void applyFullChange(VoidCallback handler, PlaceId styleId, UserId authorId, String content,
			GameRecord metadata, W value) {
		try {
			Request.Builder writer = newSecureRequest();
			// Type 12 begins with the same three fields as applyTextChange under type 13, then
			// appends metadata and the generic value.
			writer.writeByte((byte) 12);
			if(styleId != null) {
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, styleId.item);
				writer.writeEnd();
			} else writer.writeBoolean(false);
			if(authorId != null) {
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, authorId.item);
				writer.writeEnd();
			} else writer.writeBoolean(false);
			writer.writeString(content);
			GameRecord.SERIALIZER.write(writer, metadata);
			// Written last, the W payload cannot shift any field before it.
			valueWriter.write(writer, value);
			writer.send(new WriteResponseHandler((TemplateCreatedListener) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void showSizes(Callback<Route> handler) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 16);
			// BlockResponseHandler reads an optional Route, so success may deliver null.
			writer.send(new BlockResponseHandler((LoadCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void setStyleEnabled(Callback<Boolean> handler, QuickGame.GameId styleId) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 20);
			if(styleId != null) {
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, styleId.item);
				writer.writeEnd();
			} else writer.writeBoolean(false);
			// TokenResponseHandler, like VerifyResponseHandler, delivers the reply's second
			// boolean as the result.
			writer.send(new TokenResponseHandler((ApplyCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void showTextStyles(Callback<QuickGame.GameId> handler) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 21);
			// The reply carries a QuickGame.GameId that QueryResponseHandler decodes.
			writer.send(new QueryResponseHandler((SaveGameTask) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void clearText(VoidCallback handler, PlaceId styleId) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 14);
			if(styleId != null) {
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, styleId.item);
				writer.writeEnd();
			} else writer.writeBoolean(false);
			// The same one-id layout as setTextStyle, but for a PlaceId and with
			// RecordResponseHandler reading a status-only reply.
			writer.send(new RecordResponseHandler((DeleteTemplateCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void setTextAlignment(VoidCallback handler, PlanId layoutId) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 44);
			if(layoutId != null) {
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, layoutId.item);
				writer.writeEnd();
			} else writer.writeBoolean(false);
			writer.send(new ResetResponseHandler((DeleteLayoutCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void setBubbleLayout(VoidCallback handler, QuickGame game) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 23);
			// Same payload as setLayout; only the type byte, 23 against 22, and the handler class
			// differ.
			QuickGame.codec.write(writer, game);
			writer.send(new CloseResponseHandler((DeleteSuccessCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}

	@Override
	public final void setPadding(VoidCallback handler, Plan plan) {
		try {
			Request.Builder writer = newSecureRequest();
			writer.writeByte((byte) 43);
			Plan.codec.write(writer, plan);
			writer.send(new MoveResponseHandler((ApplyResultCallback) handler));
		} catch(Exception e) {
			handler.onFailure(e);
		}
	}
}
