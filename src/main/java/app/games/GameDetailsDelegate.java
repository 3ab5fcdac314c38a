package app.games;

/**
  Callback handed to a game details view.
  */
public final class GameDetailsDelegate implements GameDetailsView.GameDetailsViewBase.GameDetailsHandler
{
  /**
   * The view this callback was made for.
   */
  public final GameDetailsView details;



  /**
   * Keeps the view this callback belongs to.
   */
  public GameDetailsDelegate(GameDetailsView details)
    { this.details = details; }
}
