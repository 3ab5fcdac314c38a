/*
 * Builds the game editor dialog. The outer dialog asks the shared resolver cache for the object
 * under GameEditorDialogBase.TYPE, whose key creates a GameEditorFactory that constructs a
 * GameEditorDialogController. The constructor installs a TimelineListener pointing back at the
 * dialog and then loads the game, pages and rooms. The controller puts a details panel in a 460 by
 * 380 scroll area inside a ChoiceMenu whose Apply and Delete items are handled by ApplyAction. The
 * result callbacks read dialogCallback to report a save or a cancel.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.model.QuickGame;
import app.model.Stop;
import app.profile.Room;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

public final class GameEditorDialog extends PainterDelegate
{
	/**
	 * Set by whoever opens the dialog after construction, as SaveGameTask does. While it is null,
	 * the delete and apply success paths skip notifying anyone.
	 */
	public GameEditorListener dialogCallback;

	public static interface GameEditorListener
	{
		public void onCancel();

		public void onSave(QuickGame game);
	}
	
	public GameEditorDialog(ManagerSet gameContext, Stop[] poolList, Room[] roomList, QuickGame game)
	{
		// The cast requires that the cache returns a GameEditorDialogBase for TYPE, which the
		// key's GameEditorFactory provides.
		super((GameEditorDialogBase)Resolvers.sharedCache.get(GameEditorDialogBase.TYPE));
		GameEditorDialogBase target = (GameEditorDialogBase)delegate;
		// The TimelineListener keeps a reference to this dialog, so the callbacks can reach
		// dialogCallback even though it is set later.
		target.setListener(new TimelineListener(this));
		target.load(gameContext, poolList, roomList, game);
	}

	@Override
	public PainterDelegate.DrawLookup resolveType()
	{
		return (GameEditorDialogBase)delegate;
	}
	
	public static abstract class GameEditorDialogBase extends PainterDelegate.DrawLookup
	{
		public GameEditorDialogBase(Resolvers.Cache resolver)
		{
			super(resolver);
		}
		
		public abstract void setListener(TimelineListener f1);
		
		public abstract void load(ManagerSet gameContext, Stop[] rules, Room[] images, QuickGame game);
		
		public static interface EditorListener
		{

		}
		
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
		{
			@Override
			public Resolvers.Resolver createResolver()
			{
				return new GameEditorFactory();
			}
		};
	}
	
	/**
	 * Providers report TYPE so the cache can match them to the key that created them.
	 */
	public static abstract class GameEditorDialogProvider implements Resolvers.Resolver
	{
		@Override
		public Resolvers.Lookup.TypeKey getType()
		{
			return GameEditorDialogBase.TYPE;
		}
	}
	
	public static final class GameEditorDialogController extends GameEditorDialogBase
	{
		public final GameDetailsPanel optionsPanel;
		/**
		 * Menu whose item 0 is Apply and item 1 is Delete. Other classes enable and disable them
		 * by those indexes.
		 */
		public final ChoiceMenu frame;
		
		/**
		 * Written by load. ApplyAction and DeleteConfirmation cast it to ManagerSetImpl to reach
		 * the pool manager, so load must run before any menu choice.
		 */
		public ManagerSet gameSource;
		public GameEditorDialogBase.EditorListener listener;
		
		public GameEditorDialogController(Resolvers.Cache resolver)
		{
			super(resolver);
			WeightedLinearLayout grid = Layouts.verticalBoxWithGap(4);
			optionsPanel = new GameDetailsPanel((GameDetailsPanel.GameDetailsBase)resolve(GameDetailsPanel.GameDetailsBase.TYPE));
			optionsPanel.currentItem = new GameEditorCallback(this);
			grid.addLastChild(optionsPanel, true);
			StyleParser frameStyle = (StyleParser)resolveType();
			frame = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(frameStyle, frameStyle));
			frame.title = Translations.translate("GameEditor[i18n]: Game Editor");
			StyleParser panelStyle = (StyleParser)resolveType();
			frame.setContentView(Layouts.sized(460, 380, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(
				panelStyle, panelStyle), grid)));
			// The label order fixes the indexes that ApplyAction and the setItemState calls rely
			// on.
			frame.setItems(new CharSequence[] { Translations.translate("Apply[i18n]: Apply"), Translations.translate("Delete[i18n]: Delete") });
			frame.listener = new ApplyAction(this);
		}

		@Override
		public void load(ManagerSet gameContext, Stop[] rules, Room[] images, QuickGame game)
		{
			gameSource = gameContext;
			((GameDetailsPanel.GameDetailsBase)optionsPanel.delegate).setRows(rules);
			GameDetailsPanel.GameDetailsBase details = (GameDetailsPanel.GameDetailsBase)optionsPanel.delegate;
			details.setFlags(images);
			details.setGame(game);
			// Apply starts disabled on every load.
			frame.setItemState(0, EnabledState.DISABLED);
			// Delete is enabled only for a game with a form. SaveGameTask's fresh game has form
			// null, so Delete stays disabled for it.
			if (game.form == null)
				frame.setItemState(1, EnabledState.DISABLED);
			else
				frame.setItemState(1, EnabledState.ENABLED);
		}
		
		@Override
		public void draw(Widget target, int x, int y)
		{
			// Draws the whole menu frame. x and y are not used.
			target.drawSelf(frame);
		}
		
		@Override
		public void setListener(TimelineListener f1)
		{
			this.listener = f1;
		}
	}
}
