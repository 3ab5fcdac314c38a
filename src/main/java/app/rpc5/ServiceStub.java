/*
 * Declares the asynchronous operations of the profile service, on top of the ping and credentials
 * contracts. Every method returns void and reports its outcome only through the callback passed as
 * its first argument; ServiceClient carries out these calls over the wire.
 */
package app.rpc5;

import account.UserId;
import app.movie.PictImage;
import app.ids.Level;
import ping.PingService;
import app.profile.ProfileId;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Credentials;
import app.security.Salt;

public interface ServiceStub extends PingService, Credentials {

    /**
     * Sends the full set of profile fields. profileId and userId may be null, in which case they
     * are encoded as absent.
     */
    public void create(
        VoidCallback                 callback,
        ProfileId                    profileId,
        UserId                       userId,
        String                       firstText,
        String                       secondText,
        PictImage                    picture,
        int                          number,
        String                       thirdText,
        String[]                     texts,
        String                       lastText,
        Salt      options,
        boolean                      firstFlag,
        boolean                      secondFlag,
        Level                        level
    );

    /**
     * Takes the same arguments, in the same order, as create, but is a distinct operation.
     */
    public void createShared(
        VoidCallback                 callback,
        ProfileId                    profileId,
        UserId                       userId,
        String                       firstText,
        String                       secondText,
        PictImage                    picture,
        int                          number,
        String                       thirdText,
        String[]                     texts,
        String                       lastText,
        Salt      options,
        boolean                      firstFlag,
        boolean                      secondFlag,
        Level                        level
    );

    /**
     * Takes no arguments; on success the callback receives one ProfileId.
     */
    public void queryList(Callback<ProfileId> callback);

    /**
     * Success carries no value; only a failure brings data back to the callback.
     */
    public void delete(VoidCallback callback, ProfileId profileId);

}
