package app.games;

/**
 * Callback the game list page installs on its presenter; it lets the list's handlers reach the
 * page and, through it, the page's list panel.
 */
public final class GameListListener implements GameListPage.GameListPresenter.Callback {
	public final GameListPage owner;

	public GameListListener(GameListPage owner) {
		this.owner = owner;
	}
}
