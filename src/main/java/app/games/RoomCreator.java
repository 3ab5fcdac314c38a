/*
 * Handles the add-room button by showing a please-wait label and querying the room manager's
 * service stub with a RoomCreateCallback. Once a room is created, it binds the list screen again
 * so the list is reloaded.
 */
package app.games;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.profile.Room;
import lair.games.LairGameRepository;
import app.ui4.ActionButton;
import app.rpc5.ServiceStub;
import app.ui6.ErrorDialogs;

public final class RoomCreator implements ActionButton.Listener {
	public final GameListPage.GameListScreen listScreen;
	public final ManagerSet client;

	public RoomCreator(GameListPage.GameListScreen listScreen, ManagerSet client) {
		this.listScreen = listScreen;
		this.client = client;
	}

	@Override
	public final void onClick() {
		RoomConfigDialog.RoomCreatedListener createdCallback = new RoomConfigDialog.RoomCreatedListener() {
			@Override
			public final void onRoomCreated(Room room) {
				RoomCreator creator = RoomCreator.this;
				// Binding again reloads the whole list through RoomLoader rather than inserting
				// only the created room.
				creator.listScreen.bind(creator.client);
			}
		};
		LairGameRepository repository = ((ManagerSetImpl) this.client).network.roomManager;
		ErrorDialogs.LabelPanel label = androidx.activity.result.ScreenHelpers.showPleaseWait("creating[i18n]: creating", new StringBuilder(),
				"...", false);
		// The callback receives the please-wait label, the created listener and the repository
		// together.
		RoomCreateCallback creatorCallback = new RoomCreateCallback(label, createdCallback, repository);
		((ServiceStub) repository.delegate).queryList(creatorCallback);
	}
}
