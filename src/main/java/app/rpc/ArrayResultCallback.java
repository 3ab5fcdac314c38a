/*
 * Decodes a response that starts with a success flag. On true it reads a long count followed by
 * that many serialized user ids and delivers them as an array; on false it reads a serialized
 * exception and passes it to onFailure. Transport failures are forwarded unchanged.
 */
package app.rpc;

import account.UserId;
import app.bytes.LookaheadReader;
import app.chat2.UsersListCallback;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class ArrayResultCallback implements Request.ResponseListener
{
    public final Callback callback;

    public ArrayResultCallback (UsersListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse (LookaheadReader response)
    {
        boolean status = response.readBoolean();

        if (status) {
            // The count arrives as a long and is narrowed to int; a count of zero yields an empty
            // array.
            int size = (int) response.readLong();
            UserId[] users = new UserId[size];

            for (int index = 0; index < size; index++) {
                users[index] = (UserId) UserId.SERIALIZER.read(response);
            }

            callback.onSuccess(users);
        } else {
            Exception e = SerializableException.SERIALIZER.read(response);
            callback.onFailure(e);
        }
    }

    @Override
    public final void onFailure (Exception e) {
        callback.onFailure(e);
    }
}
