package app.games;

/**
 * Callback of the room admin opened from a game details view; it keeps that view, so the admin
 * can reach the entry's click handler.
 */
public final class EditDialogCallback implements RoomAdmin.RoomAdminCallback
{
  public final GameDetailsView details;

  public EditDialogCallback(GameDetailsView details) { this.details = details; }
}
