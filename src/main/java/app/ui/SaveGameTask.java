/*
 * Main-thread result of a request that returns a new game id. On success it closes the wait dialog
 * and builds a QuickGame with default settings, sponsored by the pool manager's principal. It then
 * opens a GameEditorDialog with the page and room arrays on the shared overlay and hands it the
 * listener. On failure it closes the dialog and shows the error.
 */
package app.ui;

import account.UserId;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Level;
import app.ids.TimeUuid;
import app.model.QuickGame;
import app.model.Stop;
import app.profile.Room;
import app.progression.GameConfig;
import app.progression.Inventory;
import app.progression.Ledger;
import app.progression.Placeholder;
import app.progression.RankRestriction;
import app.render4.Callback;
import app.time.Session;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class SaveGameTask extends Callback.MainThreadCallback
{
	public final GameEditorDialog.GameEditorListener callback;
	public final ManagerSet gameContext;
	public final ErrorDialogs.LabelPanel editor;
	public final Stop[] pageArray;
	public final Room[] imageArray;
	
	public SaveGameTask(ErrorDialogs.LabelPanel editor, ManagerSet gameContext, GameEditorDialog.GameEditorListener callback,
		Stop[] pageArray, Room[] imageArray)
	{
		super();
		this.editor = editor;
		this.gameContext = gameContext;
		this.callback = callback;
		this.pageArray = pageArray;
		this.imageArray = imageArray;
	}

	// Opens the editor on a fresh game built around the returned id
	@Override
	public void dispatchSuccess(Object obj)
	{
		// The result must be a QuickGame.GameId, or the cast throws before the wait dialog is
		// closed.
		QuickGame.GameId gameId = (QuickGame.GameId)obj;
		editor.dismiss();
		
		UserId user = ((ManagerSetImpl)gameContext).network.poolManager.getPrincipal();
		RankRestriction gate = RankRestriction.create();
		Ledger ledger = Ledger.create();
		// The ledger is switched on. The other rule parts keep the values their create methods
		// give them.
		ledger.enabled = true;
		Inventory tx = Inventory.create();
		Placeholder image = new Placeholder();
		GameConfig rule = GameConfig.create(gate, ledger, tx, image);
		Level category = Level.zero;
		QuickGame game = new QuickGame(gameId);
		game.sponsor = user;
		game.name = null;
		game.info = null;
		game.pict = null;
		game.maxPlayers = 0;
		game.password = null;
		// With form null, the editor's load disables Delete for this game.
		game.form = null;
		game.rule = rule;
		game.autoStart = true;
		game.category = category;
		game.ware = null;
		game.room = null;
		game.prepTime = 0L;
		// A prepTime of 0 and a joinTime of Long.MAX_VALUE leave the time range open.
		game.joinTime = Long.MAX_VALUE;
		game.awardsCount = null;
		game.meta = null;
		
		// The start time comes from the id's timestamp. extraRoom is a separate Session with the
		// same millis, so the two fields hold distinct objects.
		Session start = gameId.item.getTimestamp();
		game.extraWare = start;
		game.extraRoom = new Session(start.millis);
		
		GameEditorDialog dialog = new GameEditorDialog(gameContext, pageArray, imageArray, game);
		// Set after construction because the constructor does not read it. The apply and delete
		// result callbacks read it later.
		dialog.dialogCallback = callback;
		Layouts.debugOverlay.layoutTo(dialog);
	}

	@Override
	public void dispatchFailure(Exception e)
	{
		editor.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
	}
}
