package app.cheat;

import account.UserId;

/**
 * Receives the user picked from the investigation content.
 */
public interface UserSelectionHandler {
    void onUserSelected(UserId userId);
}
