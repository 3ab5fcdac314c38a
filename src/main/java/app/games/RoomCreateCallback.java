/*
 * Handles the outcome of a room creation request. On failure it closes the dialog it was given and
 * shows the error. On success it takes the returned ProfileId and builds a new Room around it with
 * defaults and a fresh random salt. It then opens a RoomConfigDialog on that room, using the
 * repository and save listener passed to the constructor.
 */
package app.games;

import account.UserId;
import app.chat.rules.ChatWindowRules;
import lair.games.LairGameRepository;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.profile.ProfileId;
import app.profile.Room;
import app.noise.RandomSource;
import app.runtime.AppRegistry;
import app.security.Salt;
import app.render4.Callback;
import app.time.Session;

public final class RoomCreateCallback extends Callback.MainThreadCallback {
    public final ErrorDialogs.LabelPanel dialog;
    public final RoomConfigDialog.RoomCreatedListener saveListener;
    public final LairGameRepository repository;

    @Override
    public final void dispatchFailure(Exception e) {
        dialog.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchSuccess(Object result) {
        // The result must be a ProfileId; any other type fails this cast with a ClassCastException
        // before the dialog is dismissed.
        ProfileId profileId = (ProfileId) result;
        dialog.dismiss();
        UserId owner = ChatWindowRules.unitCutoff;
        RandomSource random = (RandomSource.BaseRandomSource) AppRegistry.getInstance().getRandom();
        // a fresh 128-bit salt for the new room
        byte[] saltBytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            saltBytes[i] = random.nextByte();
        }
        Salt salt = new Salt();
        salt.bytes = saltBytes;
        Level kind = Level.zero;
        // Defaults for a new room: not listed (enabled false), open to new games, not visible,
        // path "room", kind Level.zero, and no name, picture or hosts.
        Room room = new Room(profileId);
        room.owner = owner;
        room.name = null;
        room.info = null;
        room.picture = null;
        room.capacity = 0;
        room.tag = null;
        room.hosts = null;
        room.path = "room";
        room.salt = salt;
        room.enabled = false;
        room.open = true;
        room.kind = kind;
        room.category = null;
        room.visible = false;
        room.token = null;
        room.note = "";
        room.timeA = null;
        room.timeB = null;
        room.flashStart = null;
        room.slowEnd = null;
        room.timestamp = 0L;
        // extraA takes the creation time from the id's timestamp, and extraB is a new Session at
        // the same millis, so both dates RoomScreen shows start out equal.
        Session created = room.extraA = profileId.item.getTimestamp();
        room.extraB = new Session(created.millis);
        RoomConfigDialog request = new RoomConfigDialog(repository, room);
        // The save listener is attached before show, so it is already in place when the dialog
        // reports a created room.
        request.roomCreatedListener = saveListener;
        Layouts.debugOverlay.show(request);
    }

    public RoomCreateCallback(ErrorDialogs.LabelPanel dialog, RoomConfigDialog.RoomCreatedListener saveListener, LairGameRepository repository) {
        this.dialog = dialog;
        this.saveListener = saveListener;
        this.repository = repository;
    }
}
