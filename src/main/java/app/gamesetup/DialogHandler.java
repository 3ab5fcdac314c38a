/*
 * Open-rooms callback that keeps the NewGameItem which opened the room list.
 */
package app.gamesetup;

import app.games.OpenRoomsView.OpenRoomsCallback;

public final class DialogHandler implements OpenRoomsCallback {

    public final NewGameItem owner;

    public DialogHandler(NewGameItem item) {
        super();
        this.owner = item;
    }

}
