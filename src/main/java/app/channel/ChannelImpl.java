/*
 * Implements ChannelApi by encoding each call as a secure request on the inherited PingClient and
 * attaching a listener that decodes the reply. Each method writes a tag byte that differs from the
 * other methods in this class, then its arguments in a fixed order, then sends. Any exception
 * while building or sending is caught and passed to the caller's callback. The item codec is
 * derived from the request codec, so both encodings stay consistent.
 */
package app.channel;

import app.loader.Serializer;

import app.render4.Callback;

import app.render4.VoidCallback;
import app.render4.VoidCallback.LoggingVoidCallback;

import app.security.Credentials;

import app.ids.Region;
import app.ids.TimeUuid;
import app.ids.Wrapper;

import account.UserId;

import app.serial.VersionedWrapper;

import app.wall2.WallRefreshCallback;

import app.tree.CompositeBranch;
import app.security.Salt;

import ping.PingClient;

import q2.Request;

public final class ChannelImpl<W extends Wrapper.Holder> extends PingClient implements ChannelApi<W>
{

    /**
     * Wraps requestCodec, so versioned items are written and read with the same wrapper encoding.
     * ChannelResultCallback also uses it to decode replies.
     */
    public final VersionedWrapper.WrapperCodec itemCodec;

    public final Serializer<W> requestCodec;

    public ChannelImpl(CompositeBranch pBranch, Salt pProvider, Credentials pCredentials, Serializer<W> pRequestCodec)
    {
        super(pBranch, pProvider, pCredentials);

        requestCodec = pRequestCodec;
        // Built here rather than passed in, so it can never disagree with requestCodec.
        itemCodec = new VersionedWrapper.WrapperCodec<>(pRequestCodec);
    }

    @Override
    public void openSession(Callback callback, Wrapper.Holder initial, UserId user, String giver)
    {
        try
        {
            Request.Builder builder = newSecureRequest();

            // Tag byte, then the initial holder. The raw cast lets a plain Wrapper.Holder be
            // written through a Serializer<W>.
            builder.writeByte((byte) 1);
            ((Serializer) requestCodec).write(builder, initial);

            // optional user: presence flag, then the id in its own block
            if(user != null)
            {
                builder.writeBoolean(true);
                builder.beginBlock(1);
                TimeUuid.serializer.write(builder, user.item);
                builder.writeEnd();
            }
            else
                builder.writeBoolean(false);

            // Order matters: the reader expects tag, holder, user flag with optional block, then
            // giver.
            builder.writeString(giver);

            // The reply carries a versioned item, so the listener needs this channel's itemCodec
            // to decode it.
            builder.send(new ChannelResultCallback(this, callback));
        }
        catch(Exception e)
        {
            // Covers build, serialization and send failures, so the callback is notified even when
            // no request went out.
            callback.onFailure(e);
        }
    }

    @Override
    public void deleteItem(VoidCallback callback, VersionedWrapper<W> item)
    {
        try
        {
            Request.Builder builder = newSecureRequest();

            builder.writeByte((byte) 2);
            itemCodec.write(builder, item);

            // The cast throws ClassCastException if the callback is not a LoggingVoidCallback. The
            // catch below then reports that exception to the same callback.
            builder.send(new ChannelSyncCallback((LoggingVoidCallback) callback));
        }
        catch(Exception e)
        {
            callback.onFailure(e);
        }
    }

    @Override
    public void setEnabled(VoidCallback callback, VersionedWrapper<W> item, boolean enabled)
    {
        try
        {
            Request.Builder builder = newSecureRequest();

            builder.writeByte((byte) 10);
            itemCodec.write(builder, item);

            // The flag follows the item, after tag 10.
            builder.writeBoolean(enabled);

            builder.send(new ChannelFlushCallback((LoggingVoidCallback) callback));
        }
        catch(Exception e)
        {
            callback.onFailure(e);
        }
    }

    @Override
    public void sendRequest(WallRefreshCallback callback, Wrapper.Holder request, Region subscriber, UserId region)
    {
        try
        {
            Request.Builder builder = newSecureRequest();

            // Same raw-cast pattern as openSession. The subscriber Region comes after the request
            // holder and is not optional.
            builder.writeByte((byte) 8);
            ((Serializer) requestCodec).write(builder, request);

            Region.serializer.write(builder, subscriber);

            // A null region becomes a single false flag. Otherwise the flag is true and the id is
            // written inside its own block.
            if(region != null)
            {
                builder.writeBoolean(true);
                builder.beginBlock(1);
                TimeUuid.serializer.write(builder, region.item);
                builder.writeEnd();
            }
            else
                builder.writeBoolean(false);

            // The WallRefreshCallback is held as a VoidCallback, so only success or failure is
            // reported.
            builder.send(new ChannelWriteCallback(callback));
        }
        catch(Exception e)
        {
            callback.onFailure(e);
        }
    }

}
