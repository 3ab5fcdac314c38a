/*
 * Implements ClientApi over PingClient's secure requests. Each method opens a request with
 * newSecureRequest, writes a one-byte operation code and then its arguments in a fixed order that
 * forms the wire format, and sends it with a response listener. The listener decodes a leading
 * success flag, then either a result or a serialized exception. Any exception thrown while the
 * request is built or sent is caught and passed to the caller's onFailure. Nullable ids are
 * written as a boolean presence flag, followed when true by a one-level block that holds the
 * TimeUuid of the id's item.
 */
package app.protocol;

import app.bundle.ApproveResultCallback;
import app.bundle.BundlePackCallback;
import app.bundle.RejectTask;
import app.bundle.UploadResultCallback;
import app.contact3.Contact.ContactState;
import app.contact3.ContactFlag;
import app.contact3.PackUri;
import app.ids.Level;
import app.ids.TimeUuid;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.movie.PictImage;
import app.profile.ProfileId;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Salt;
import app.session3.UserManager;
import app.standings.PlayId;
import app.tree.CompositeBranch;
import app.version.SimpleVersion;

import account.UserId;

import ping.PingClient;
import q2.Request;

public final class ClientImpl extends PingClient implements ClientApi
{
    /**
     * Sends the fixed PENDING contact state; ListResultCallback decodes the reply into a list of
     * optional PackUri entries.
     */
    @Override
    public final void requestLogin(Callback callback)
    {
        var state = ContactState.PENDING;

        try
        {
            var request = newSecureRequest();
            request.writeByte((byte) 0x28);
            ContactState.SERIALIZER.write(request, state);
            request.send(new ListResultCallback(callback));
        }
        catch (Exception error)
        {
          callback.onFailure(error);
        }
    }

    /**
     * The callback must also be a BundlePackCallback. The cast sits inside the try, so a
     * ClassCastException reaches callback.onFailure rather than the caller. The request carries
     * only the operation byte.
     */
    @Override
    public final void listItems(Callback<PackUri> callback)
    {
        try
        {
            var prefix = newSecureRequest();
            prefix.writeByte((byte) 0x0B);
            prefix.send(new OptionalResultCallback((BundlePackCallback) callback));
        }
        catch (Exception error)
        {
            callback.onFailure(error);
        }
    }

    @Override
    public final void sendRequest(VoidCallback callback, PackUri xrefId, ContactFlag xrefVersion)
    {
        try
        {
            var request = newSecureRequest();
            request.writeByte((byte) 0x32);
            // A null xrefId is sent as a single false flag. Otherwise its item's TimeUuid goes
            // inside a block opened by beginBlock(1) and closed by writeEnd, and the two calls
            // must stay paired.
            if (xrefId != null)
            {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, xrefId.item);
                request.writeEnd();
            }
            else
            {
                request.writeBoolean(false);
            }
            // The flag follows the id in both branches, so the field order is the same whether or
            // not the id was present.
            ContactFlag.SERIALIZER.write(request, xrefVersion);
            request.send(new VoidResultCallback(callback));
        }
        catch (Exception error)
        {
            callback.onFailure(error);
        }
    }

    /**
     * Writes the bundle, version, length, session string, level, optional principal, two strings,
     * an image, three constant fields, the identity bytes and an optional image array, in that
     * order. The reply goes to CompletionHandler, which requires an UploadResultCallback.
     */
    @Override
    public final void sendMessage(VoidCallback callback,
                                  PackUri      package1,
                                  SimpleVersion    offset,
                                  long           length,
                                  String            session,
                                  Level          level,
                                  UserId       principal,
                                  String              pop,
                                  String            xtrault,
                                  PictImage         mpa,
                                  byte[]     publicIdentity,
                                  PictImage[]  agreement
    )
    {
        try
        {
            var request = newSecureRequest();
            request.writeByte((byte) 0x0C);
            if (package1 != null)
            {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, package1.item);
                request.writeEnd();
            }
            else
            {
                request.writeBoolean(false);
            }
            SimpleVersion.SERIALIZER.write(request, offset);
            request.writeLong(length);
            request.writeString(session);
            Level.serializer.write(request, level);
            // The principal uses the same presence-flag-and-block encoding as the bundle above.
            if (principal != null)
            {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, principal.item);
                request.writeEnd();
            }
            else
            {
                request.writeBoolean(false);
            }
            request.writeString(pop);
            request.writeString(xtrault);
            PictImage.SERIALIZER.write(request, mpa);
            // These three values are written regardless of the arguments.
            request.writeInt(-65535);
            request.writeString(null);
            request.writeString(null);
            request.writeBytes(publicIdentity);
            // A null agreement writes only false, while an empty array writes true and a count of
            // 0, so the two cases stay distinct on the wire.
            if (agreement != null)
            {
                request.writeBoolean(true);
                request.writeInt(agreement.length);
                for (int i = 0; i < agreement.length; i ++)
                {
                    PictImage.SERIALIZER.write(request, agreement[i]);
                }
            }
            else
            {
                request.writeBoolean(false);
            }
            request.send(new CompletionHandler((UploadResultCallback) callback));
        }
        catch (Exception error)
        {
            callback.onFailure(error);
        }
    }

    /**
     * Matches updateSession but adds the fixed ENABLED_ACTIVE state after the version. Its reply
     * goes to ActionCallback, so the callback must be an ApproveResultCallback.
     */
    @Override
    public final void startSession(VoidCallback callback, PackUri package1, SimpleVersion offset)
    {
        var state = ContactState.ENABLED_ACTIVE;

        try
        {
            var request = newSecureRequest();
            request.writeByte((byte) 0x14);
            if (package1 != null)
            {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, package1.item);
                request.writeEnd();
            }
            else
            {
                request.writeBoolean(false);
            }
            SimpleVersion.SERIALIZER.write(request, offset);
            ContactState.SERIALIZER.write(request, state);
            request.send(new ActionCallback((ApproveResultCallback) callback));
        }
        catch (Exception error)
        {
            callback.onFailure(error);
        }
    }

    /**
     * The reply goes to CompletionCallback, so the callback must be a RejectTask; a callback of
     * the wrong type fails inside the try and reaches onFailure.
     */
    @Override
    public final void updateSession(VoidCallback callback, PackUri package1, SimpleVersion offset)
    {
        try
        {
            var request = newSecureRequest();
            request.writeByte((byte) 0x15);
            if (package1 != null)
            {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, package1.item);
                request.writeEnd();
            }
            else
            {
                request.writeBoolean(false);
            }
            SimpleVersion.SERIALIZER.write(request, offset);
            request.send(new CompletionCallback((RejectTask) callback));
        }
        catch (Exception error)
        {
            callback.onFailure(error);
        }
    }

    @Override
    public final void getDirect(Callback<byte[]> callback, PackUri package1, SimpleVersion offset, long start,
                                long length, ProfileId game, PlayId play)
    {
        try
        {
            var request = newSecureRequest();
            request.writeByte((byte) 0x0D);
            // Unlike the other methods, this one writes the bundle through PackUri.serializer
            // directly, with no presence flag.
            PackUri.serializer.write(request, package1);
            SimpleVersion.SERIALIZER.write(request, offset);
            request.writeLong(start);
            request.writeLong(length);
            // The play is sent only for files of a play: a presence flag, then game and play.
            if (game != null)
            {
                // Only game is tested; play is written whenever game is present.
                request.writeBoolean(true);
                ProfileId.CODEC.write(request, game);
                PlayId.CODEC.write(request, play);
            }
            else
            {
                request.writeBoolean(false);
            }
            // The inline listener expects a success flag followed by a byte array, such as true
            // and then the requested bytes, or false and then a serialized exception.
            request.send(new Request.ResponseListener()
            {
                @Override
                public void onResponse(LookaheadReader response)
                {
                    if (response.readBoolean())
                    {
                        callback.onSuccess(response.readByteArray());
                    }
                    else
                    {
                        callback.onFailure((Exception) SerializableException.SERIALIZER.read(response));
                    }
                }

                @Override
                public void onFailure(Exception error)
                {
                    callback.onFailure(error);
                }
            });
        }
        catch (Exception error)
        {
            callback.onFailure(error);
        }
    }

    /**
     * All three arguments pass straight to the PingClient constructor.
     */
    public ClientImpl(CompositeBranch database,
                      Salt         conn,
                      UserManager      authHandler
                     )
    {
        super(database, conn, authHandler);
    }
}
