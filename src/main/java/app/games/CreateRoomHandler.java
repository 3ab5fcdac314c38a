package app.games;

import app.profile.Room;
import app.rpc5.ServiceStub;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import ui.menu.ChoiceMenu;

/**
 * Save and Cancel of the room config dialog; Save sends the room built from the form to the room
 * service, any other choice closes the dialog.
 */
public final class CreateRoomHandler implements ChoiceMenu.OnChoiceListener {
    public final RoomConfigDialog owner;
    public final RoomConfigDialog.Content content;

    public CreateRoomHandler(RoomConfigDialog owner, RoomConfigDialog.Content content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public final void onAction() {
    }

    @Override
    public final void onChoose(int choice) {
        if (choice != 0) {
            content.statusView.hide();
            return;
        }
        try {
            Room room = ((RoomScreen.RoomScreenKind) content.screen.delegate).buildRoom();
            // Save is disabled while the request runs; a failure enables it again.
            content.statusView.setItemState(0, EnabledState.DISABLED);
            ErrorDialogs.LabelPanel wait = androidx.activity.result.ScreenHelpers.showPleaseWait("saving[i18n]: saving", new StringBuilder(), "...", false);
            ServiceStub service = (ServiceStub) owner.session.delegate;
            service.create(new CreateGameCallback(new Listener(this, wait, room)), room.roomId, room.owner, room.name,
                    room.info, room.picture, room.capacity, room.tag, room.hosts, room.path, room.salt, room.enabled,
                    room.open, room.kind);
        } catch (Exception e) {
            ErrorDialogs.showErrorPopup(e, null);
        }
    }
}
