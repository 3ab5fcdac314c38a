/*
 * Encodes each RequestApi call as a secure request from the inherited PingClient: an opcode byte,
 * then in most calls the target id written by the injected serializer, then the call's arguments
 * in a fixed order. Each call sends with a listener that reads a success flag, then the result or
 * a serialized exception, and routes it to the caller's callback. Exceptions while building or
 * sending, including a failed callback cast, are reported through onFailure rather than thrown.
 */
package app.rpc;

import account.UserId;
import app.chat.message.ChatEntry;
import app.chat.message.ChatLog;
import app.chat2.ChatCommandCallback;
import app.chat2.ChatMessageCallback;
import app.chat2.ChatSyncCallback;
import app.chat2.UsersListCallback;
import app.ids.Wrapper.Holder;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.render4.Callback;
import app.render4.Callback.MainThreadCallback;
import app.security.Salt;
import app.security.Credentials;
import app.tree.CompositeBranch;
import q2.Request;
import game.lobby.GameSummary;
import ping.PingClient;

public final class RequestApiImpl <C extends Holder> extends PingClient implements RequestApi<C>
{
    /**
     * Writes the C-typed target id for every call except countItems; the constructor takes it as a
     * raw Serializer.
     */
    public final Serializer<C> serializer;

    public RequestApiImpl (CompositeBranch node,
        Salt security, Credentials user,
        Serializer serializer)
    {
        super(node, security, user);

        this.serializer = serializer;
    }



    @Override
    public final void findItem (Callback<ChatEntry> callback, C id, String key)
    {
        try {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 10);
            serializer.write(request, id);
            request.writeString(key);
            // The callback must be a ChatCommandCallback, or the cast throws here and the catch
            // reports it through onFailure.
            request.send(new FirstResultCallback((ChatCommandCallback) callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void sendMessage (Callback callback, Holder id, UserId handle, String view)
    {
        try {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 23);
            ((Serializer) serializer).write(request, id);
            // The view string goes on the wire before the handle, the reverse of the parameter
            // order.
            request.writeString(view);

            // A non-null handle is framed as true, a one-element block holding its TimeUuid item
            // and an end marker; a null handle writes only false.
            if (handle != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, handle.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }

            request.send(new ResultCallback((ChatMessageCallback) callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void countItems (Callback<Long> callback)
    {
        try {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 50);
            // Only the opcode is written, with no id; the callback has to be a MainThreadCallback
            // for this cast.
            request.send(new LongResultCallback((MainThreadCallback) callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void lookupItem (Callback<ChatEntry> callback, C id, String key)
    {
        try {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 20);
            serializer.write(request, id);
            request.writeString(key);
            // Same layout as findItem with a different opcode, but the reply goes to a
            // ChatMessageCallback, so the required callback type differs.
            request.send(new ProfileResultCallback((ChatMessageCallback) callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void listEntries (Callback<UserId[]> callback, C id)
    {
        try {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 41);
            serializer.write(request, id);
            request.send(new ArrayResultCallback((UsersListCallback) callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void submitEvent (Callback<ChatEntry> callback, C id, GameSummary session)
    {
        try {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 81);
            serializer.write(request, id);
            // The game summary is written after the id with its own serializer.
            GameSummary.SERIALIZER.write(request, session);
            request.send(new SessionResultCallback((ChatCommandCallback) callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void renameItem (Callback<ChatEntry> callback, C id, String src, String dst)
    {
        try {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 24);
            serializer.write(request, id);
            // The source string is written before the destination; the interface names these key
            // and dst.
            request.writeString(src);
            request.writeString(dst);
            request.send(new PairResultCallback((ChatMessageCallback) callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void updateTimestamp (Callback<ChatLog> callback, C id, long proof, boolean since)
    {
        try {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 42);
            serializer.write(request, id);
            // The long and the boolean follow the id in parameter order; the interface names them
            // revision and chunks.
            request.writeLong(proof);
            request.writeBoolean(since);
            request.send(new ItemListCallback((ChatSyncCallback) callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
