/*
 * Sends two PingClient secure requests, each identified by a leading command byte and carrying two
 * UserIds, and reports the outcome to a VoidCallback. Every reply starts with a boolean: true
 * leads to onSuccess, and false leads to reading a SerializableException and passing it to
 * onFailure. Transport failures and exceptions while the request is built also end in onFailure.
 */
package app.rpc6;

import account.UserId;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;
import ping.PingClient;
import q2.Request;

public final class RpcImpl extends PingClient implements RpcInterface
{
    @Override
    public final void sendRequest(VoidCallback callback, UserId userId1, UserId userId2)
    {
        try
        {
            final Request.Builder throwableOrNull = newSecureRequest();
            // Command byte 14 selects this request, and the two UserIds follow in argument order.
            throwableOrNull.writeByte2((byte) 14);
            UserId.SERIALIZER.write(throwableOrNull, userId1);
            UserId.SERIALIZER.write(throwableOrNull, userId2);

            throwableOrNull.send(new Request.ResponseListener()
            {
                @Override
                public final void onResponse(LookaheadReader reader)
                {
                    boolean hasError = reader.readBoolean();

                    // A true flag means no exception follows; false means a SerializableException
                    // follows on the same reader.
                    if (hasError)
                    {
                        callback.onSuccess();
                    }
                    else
                    {
                        Exception exception = (Exception) SerializableException.SERIALIZER.read(reader);
                        callback.onFailure(exception);
                    }
                }

                @Override
                public final void onFailure(Exception exception)
                {
                    callback.onFailure(exception);
                }
            });
        }
        catch (Exception e)
        {
            // Covers failures while the request is built, such as serializing the UserIds, as well
            // as exceptions from send itself.
            callback.onFailure(e);
        }
    }

    @Override
    public final void sendRequestWithFlag(VoidCallback callback, UserId userId1, UserId userId2, boolean isIntroduced)
    {
        try
        {
            final Request.Builder throwableOrNull = newSecureRequest();
            // Same layout as sendRequest, but with command byte 12 and a trailing boolean for
            // isIntroduced.
            throwableOrNull.writeByte2((byte) 12);
            UserId.SERIALIZER.write(throwableOrNull, userId1);
            UserId.SERIALIZER.write(throwableOrNull, userId2);
            throwableOrNull.writeBoolean(isIntroduced);

            throwableOrNull.send(new Request.ResponseListener()
            {
                @Override
                public final void onResponse(LookaheadReader reader)
                {
                    boolean hasError = reader.readBoolean();

                    // Reply handling matches sendRequest: true calls onSuccess, and false reads
                    // the exception and forwards it.
                    if (hasError)
                    {
                        callback.onSuccess();
                    }
                    else
                    {
                        Exception exception = (Exception) SerializableException.SERIALIZER.read(reader);
                        callback.onFailure(exception);
                    }
                }

                @Override
                public final void onFailure(Exception exception)
                {
                    callback.onFailure(exception);
                }
            });
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    public RpcImpl(CompositeBranch branchHandle, Salt settings, UserManager userManager)
    {
        super(branchHandle, settings, userManager);
    }
}
