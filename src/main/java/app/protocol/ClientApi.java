/*
 * Declares the client's request operations on top of PingService and Credentials; each method
 * returns nothing and reports its outcome later through the callback it receives, either a
 * VoidCallback for bare success or a Callback carrying a result.
 */
package app.protocol;

import app.contact3.ContactFlag;
import app.contact3.PackUri;
import app.ids.Level;
import app.movie.PictImage;
import app.profile.ProfileId;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Credentials;
import app.standings.PlayId;
import app.version.SimpleVersion;

import account.UserId;

import ping.PingService;

public interface ClientApi extends PingService, Credentials
{

    void listItems(Callback<PackUri> callback);

    void requestLogin(Callback callback);

    /**
     * The bundle may be null, since ClientImpl writes a presence flag before it.
     */
    void sendRequest(VoidCallback callback, PackUri bundle, ContactFlag flag);

    /**
     * The bundle, target and agreement may each be null; ClientImpl writes a presence flag for
     * each one, and an empty agreement array is sent differently from a null one.
     */
    void sendMessage(VoidCallback    callback,
                     PackUri         bundle,
                     SimpleVersion   version,
                     long            length,
                     String          crc,
                     Level           scope,
                     UserId          target,
                     String          authId,
                     String          idAddress,
                     PictImage       mpa,
                     byte[]          publicIdentity,
                     PictImage[]     agreement
    );

    void startSession(VoidCallback callback, PackUri bundle, SimpleVersion version);

    void updateSession(VoidCallback callback, PackUri bundle, SimpleVersion version);

    /**
     * Loads length bytes of the bundle's file from offset on; a game and play, when given, name
     * the play the file belongs to.
     */
    void getDirect(Callback<byte[]> callback, PackUri bundle, SimpleVersion version, long offset, long length,
                   ProfileId game, PlayId play);
}
