/*
 * Client side of a remote profile service. Each call opens a secure request, writes a one-byte
 * method id and then the arguments in a fixed order, and sends the request with a listener. A
 * reply starts with a status boolean. True completes the callback with success, which for
 * queryList also carries a decoded ProfileId. False carries a serialized exception that is passed
 * to onFailure. Transport failures, and any exception thrown while the request is built, also
 * reach onFailure, so every call reports through its callback rather than by throwing.
 */
package app.rpc5;

import account.UserId;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.movie.PictImage;
import ping.PingClient;
import app.profile.ProfileId;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Salt;
import app.session3.UserManager;
import q2.Request;
import app.tree.CompositeBranch;

public final class ServiceClient extends PingClient implements ServiceStub {

    @Override
    public final void create(
        final VoidCallback                callback,
        final ProfileId                   profileId,
        final UserId                      userId,
        final String                      firstText,
        final String                      secondText,
        final PictImage                   picture,
        final int                         number,
        final String                      thirdText,
        final String[]                    texts,
        final String                      lastText,
        final Salt     options,
        final boolean                     firstFlag,
        final boolean                     secondFlag,
        final Level                       level)
    {
        try {
            final var request = newSecureRequest();

            // method id
            request.writeByte((byte)4);

            // An optional id is encoded as a presence boolean. When present, its item is written
            // inside a block opened with beginBlock(1) and closed with writeEnd. A null id writes
            // only false.
            if (profileId != null) { request.writeBoolean(true); request.beginBlock(1); TimeUuid.serializer.write(request, profileId.item); request.writeEnd(); } else { request.writeBoolean(false); }
            if (userId != null) { request.writeBoolean(true); request.beginBlock(1); TimeUuid.serializer.write(request, userId.item); request.writeEnd(); } else { request.writeBoolean(false); }
            // Arguments are written by position, with no tags, so the order of these writes is the
            // wire format; moving one changes what the receiver decodes.
            request.writeString(firstText);
            request.writeString(secondText);
            PictImage.SERIALIZER.write(request, picture);
            request.writeInt(number);
            request.writeString(thirdText);
            // The length prefix comes first, then each string; for example, {"a","b"} writes 2,
            // "a", "b". A null array throws here and is reported through the catch below.
            request.writeInt(texts.length);
            for (var i = 0; i < texts.length; i++) {
                request.writeString(texts[i]);
            }
            request.writeString(lastText);
            Salt.SERIALIZER.write(request, options);
            request.writeBoolean(firstFlag);
            request.writeBoolean(secondFlag);
            Level.serializer.write(request, level);

            // A reply begins with a status flag; only a false flag is followed by a serialized
            // exception to read.
            request.send(new Request.ResponseListener() {
                @Override
                public final void onResponse(LookaheadReader reader) {
                    if (reader.readBoolean()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(SerializableException.SERIALIZER.read(reader));
                    }
                }
                @Override
                public final void onFailure(Exception e) {
                    callback.onFailure(e);
                }
            });
        }
        catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void createShared(
        final VoidCallback                callback,
        final ProfileId                   profileId,
        final UserId                      userId,
        final String                      firstText,
        final String                      secondText,
        final PictImage                   picture,
        final int                         number,
        final String                      thirdText,
        final String[]                    texts,
        final String                      lastText,
        final Salt     options,
        final boolean                     firstFlag,
        final boolean                     secondFlag,
        final Level                       level)
    {
        try {
            final var request = newSecureRequest();

            // method id
            request.writeByte((byte)3);

            if (profileId != null) { request.writeBoolean(true); request.beginBlock(1); TimeUuid.serializer.write(request, profileId.item); request.writeEnd(); } else { request.writeBoolean(false); }
            // userId uses the same presence-flag and block encoding as profileId.
            if (userId != null) { request.writeBoolean(true); request.beginBlock(1); TimeUuid.serializer.write(request, userId.item); request.writeEnd(); } else { request.writeBoolean(false); }
            request.writeString(firstText);
            request.writeString(secondText);
            PictImage.SERIALIZER.write(request, picture);
            request.writeInt(number);
            request.writeString(thirdText);
            request.writeInt(texts.length);
            for (var i = 0; i < texts.length; i++) {
                request.writeString(texts[i]);
            }
            request.writeString(lastText);
            Salt.SERIALIZER.write(request, options);
            request.writeBoolean(firstFlag);
            request.writeBoolean(secondFlag);
            Level.serializer.write(request, level);

            request.send(new Request.ResponseListener() {
                @Override
                public final void onResponse(LookaheadReader reader) {
                    if (reader.readBoolean()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(SerializableException.SERIALIZER.read(reader));
                    }
                }
                @Override
                public final void onFailure(Exception e) {
                    callback.onFailure(e);
                }
            });
        }
        catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void queryList(
        final Callback<ProfileId>  callback)
    {
        try {
            final var request = newSecureRequest();

            // method id
            request.writeByte((byte)2);

            request.send(new Request.ResponseListener() {
                @Override
                public final void onResponse(LookaheadReader reader) {
                    final var status = reader.readBoolean();
                    if (status) {
                        // On success the body holds a single ProfileId read by its codec; the cast
                        // relies on the codec returning that type.
                        final var data = (ProfileId) ProfileId.CODEC.read(reader);
                        callback.onSuccess(data);
                    } else {
                        // The failure body is a serialized exception, cast to fit the callback's
                        // parameter type.
                        final var e = (Exception)
                            SerializableException.SERIALIZER.read(reader);
                        callback.onFailure(e);
                    }
                }
                @Override
                public final void onFailure(
                    Exception e)
                {
                    callback.onFailure(e);
                }
            });
        }
        catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void delete(
        final VoidCallback                callback,
        final ProfileId                   profileId)
    {
        try {
            final var request = newSecureRequest();

            // method id
            request.writeByte((byte)5);

            if (profileId != null) { request.writeBoolean(true); request.beginBlock(1); TimeUuid.serializer.write(request, profileId.item); request.writeEnd(); } else { request.writeBoolean(false); }

            request.send(new Request.ResponseListener() {
                @Override
                public final void onResponse(LookaheadReader reader) {
                    if (reader.readBoolean()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(SerializableException.SERIALIZER.read(reader));
                    }
                }
                @Override
                public final void onFailure(Exception e) {
                    callback.onFailure(e);
                }
            });
        }
        catch (Exception e) {
            callback.onFailure(e);
        }
    }

    public ServiceClient(
        CompositeBranch          sessions,
        Salt  options,
        UserManager              userManager)
    {
        // The session tree, options and user manager go straight to the base client;
        // newSecureRequest is inherited from there.
        super(sessions, options, userManager);
    }
}
