package app.gamesetup;

import app.games.OpenRoomsView.OpenRoomsCallback;

/**
 * Callback for the open-rooms query started from NewGameItem.
 */
public final class DialogHandler implements OpenRoomsCallback {

    private final NewGameItem item;

    public DialogHandler(NewGameItem item) {
        super();
        this.item = item;
    }

}
