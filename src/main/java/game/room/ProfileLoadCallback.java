package game.room;

import app.profile.Profile;
import app.render4.Callback;

/**
 * Receives the player's profile fetched from the game service, or null when the player has none.
 */
public abstract class ProfileLoadCallback extends Callback<Profile> {
}
