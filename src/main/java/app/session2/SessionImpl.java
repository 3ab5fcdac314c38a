/*
 * Implements SessionApi over the inherited PingClient. Each method builds a secure request, writes
 * a tag byte that differs from the other methods here, writes its arguments in a fixed order and
 * sends. A method-specific listener decodes the reply. Any exception, including a failed callback
 * cast, is caught and reported to the caller's callback.
 */
package app.session2;

import achievements.AchievementProgress;

import app.awards.AdjustRequestCallback;
import app.awards.AwardSelectCallback;
import app.awards.SaveCallback;

import account.UserId;

import app.session3.UserManager;

import app.render4.Callback;
import app.render4.VoidCallback;

import app.ids.TimeUuid;

import app.tree.CompositeBranch;
import app.security.Salt;

import ping.PingClient;

import q2.Request;

public final class SessionImpl extends PingClient implements SessionApi
{

    @Override
    public void requestInfo(VoidCallback callback, AchievementProgress pProgress)
    {
        try
        {
            Request.Builder builder = newSecureRequest();

            builder.writeByte((byte) 13);

            AchievementProgress.SERIALIZER.write(builder, pProgress);

            // Casting to AwardSelectCallback throws ClassCastException for other VoidCallbacks.
            // That exception is caught below and reported to the same callback.
            builder.send(new SessionAckCallback((AwardSelectCallback) callback));
        }
        catch(Exception e)
        {
            callback.onFailure(e);
        }
    }

    @Override
    public void requestRange(VoidCallback callback, UserId pUserId, AchievementProgress.WorthId pId, long pAmount)
    {
        try
        {
            Request.Builder builder = newSecureRequest();

            // Tag 21 is followed by two optional ids, then the amount. The reader relies on this
            // exact order.
            builder.writeByte((byte) 21);

            // optional ids: presence flag, then the id in its own block
            if(pUserId != null)
            {
                builder.writeBoolean(true);
                builder.beginBlock(1);
                TimeUuid.serializer.write(builder, pUserId.item);
                builder.writeEnd();
            }
            else
                builder.writeBoolean(false);

            // A null WorthId is sent as a single false flag. Otherwise the flag is true and the id
            // goes in its own block, the same as the user id above.
            if(pId != null)
            {
                builder.writeBoolean(true);
                builder.beginBlock(1);
                TimeUuid.serializer.write(builder, pId.item);
                builder.writeEnd();
            }
            else
                builder.writeBoolean(false);

            // The amount is always written, even when both ids are absent.
            builder.writeLong(pAmount);

            // This cast requires an AdjustRequestCallback. Any other VoidCallback fails with
            // ClassCastException, which the catch below reports.
            builder.send(new SessionSizeCallback((AdjustRequestCallback) callback));
        }
        catch(Exception e)
        {
            callback.onFailure(e);
        }
    }

    @Override
    public void requestStats(VoidCallback callback, AchievementProgress pProgress)
    {
        try
        {
            Request.Builder builder = newSecureRequest();

            builder.writeByte((byte) 14);

            AchievementProgress.SERIALIZER.write(builder, pProgress);

            builder.send(new SessionCloseCallback((AwardSelectCallback) callback));
        }
        catch(Exception e)
        {
            callback.onFailure(e);
        }
    }

    @Override
    public void requestDefault(Callback pCallback)
    {
        // The category is always WORTH. The caller cannot choose it.
        AchievementProgress.AchievementCategory category = AchievementProgress.AchievementCategory.WORTH;

        try
        {
            Request.Builder builder = newSecureRequest();

            builder.writeByte((byte) 12);

            AchievementProgress.AchievementCategory.SERIALIZER.write(builder, category);

            // The reply carries a WorthId, which SessionResultCallback decodes and passes to
            // onSuccess.
            builder.send(new SessionResultCallback((SaveCallback) pCallback));
        }
        catch(Exception e)
        {
            pCallback.onFailure(e);
        }
    }

    public SessionImpl(CompositeBranch pBranch, Salt pProvider, UserManager pUserManager)
    {
        super(pBranch, pProvider, pUserManager);
    }

}
