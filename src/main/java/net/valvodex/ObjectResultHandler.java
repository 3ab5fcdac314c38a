/*
 * Decodes the reply to fetchState. A success flag is followed by an optional profile built from a
 * ProfileId, an AccessControl and a ProfileSettings, read in that order inside one block. A
 * missing profile is reported as onSuccess(null), not as a failure. A false success flag is
 * followed by a serialized exception for onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.profile.Profile;
import app.profile.ProfileId;
import app.profile.ProfileSettings;
import q2.Request;
import app.render4.Callback;
import app.security.AccessControl;
import game.room.ProfileLoadCallback;

public final class ObjectResultHandler implements Request.ResponseListener
{
    public final Callback callback;

    @Override
    public final void onFailure(Exception e)
    {
        this.callback.onFailure(e);
    }

    @Override
    public final void onResponse(LookaheadReader reader)
    {
        // The outer flag marks success; the inner flag below marks whether a profile follows.
        if (reader.readBoolean()) {
            Profile profile;
            // the profile itself is optional
            if (reader.readBoolean()) {
                // All three parts share one block, so endBlock runs only after the settings have
                // been read.
                reader.beginBlock(1);
                profile = new Profile((ProfileId)ProfileId.CODEC.read(reader));
                // The AccessControl value is stored in the field named stats.
                profile.stats = (AccessControl) AccessControl.SERIALIZER.read(reader);
                profile.settings = (ProfileSettings) ProfileSettings.CODEC.read(reader);
                reader.endBlock();
            } else {
                profile = null;
            }
            this.callback.onSuccess(profile);
        }
        else {
            this.callback.onFailure((Exception)SerializableException.SERIALIZER.read(reader));
        }
    }

    public ObjectResultHandler(ProfileLoadCallback callback)
    {
        this.callback = callback;
    }
}
