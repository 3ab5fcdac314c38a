package app.game3;

import app.font.StyleParser;
import app.util.CommonUtils;
import app.account.ArrayUtil;
import app.daemon.ManagerSetImpl;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import ui.menu.TextMenu;
import app.ranking2.EloTableController;
import app.ranking2.ListingBasePage;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.Callback;
import app.ui6.ErrorDialogs.LabelPanel;
import app.render4.Callback.MainThreadCallback;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.TintedPanel;
import app.ui4.ActionButton;
import app.ui9.MessageType;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.factory.ViewFactory02;
import app.factory.SceneHost;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.widget2.Widget;
import game.room.MatchLoader;
import game.room.WorldSession;
import markup.Translations;

public final class GameInfoScreen extends PainterDelegate {
	/**
	 * GameInfoListener drops every event while this is null.
	 */
	GameInfoScreenMarker view;

	/**
	 * Returns false for any other scheme without showing anything. For the two known schemes it
	 * returns true as soon as the load has started, before any result arrives.
	 */
	public static boolean handleUrl(final String url) {
		if (!url.startsWith("game://") && !url.startsWith("play://")) {
			return false;
		}

		final String loadingLabel = Translations.translate("loading[i18n]: loading");
		final StringBuilder sb = new StringBuilder();
		sb.append(loadingLabel);
		sb.append("...");
		final LabelPanel progress = ErrorDialogs.showPleaseWait(sb.toString(), false);

		if (url.startsWith("game://")) {
			final ManagerSetImpl managers = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
			managers.network.roomManager.loadGameLink(new MainThreadCallback() {
				@Override
				public void dispatchSuccess(final Object arg) {
					final WorldSession session = (WorldSession) arg;
					// The wait panel is dismissed first so it never stays above the new screen.
					progress.dismiss();
					final GameInfoScreen screen = new GameInfoScreen(session);
					Layouts.debugOverlay.layoutTo(screen);
				}

				@Override
				public void dispatchFailure(final Exception exc) {
					progress.dismiss();
					ErrorDialogs.showErrorPopup(exc, null);
				}
			}, url);
		} else {
			final ManagerSetImpl managers = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
			managers.network.roomManager.loadPlayLink(new MainThreadCallback() {
				@Override
				public void dispatchSuccess(final Object arg) {
					final MatchLoader match = (MatchLoader) arg;
					progress.dismiss();
					final GameInfoScreen screen = new GameInfoScreen(match);
					Layouts.debugOverlay.layoutTo(screen);
				}

				@Override
				public void dispatchFailure(final Exception exc) {
					progress.dismiss();
					ErrorDialogs.showErrorPopup(exc, null);
				}
			}, url);
		}
		return true;
	}

	/**
	 * This constructor is for a game known only by its loader. bindGame then gets a null session
	 * and builds a play link.
	 */
	public GameInfoScreen(final MatchLoader game) {
		super((GameInfoViewBase) Resolvers.sharedCache.get(GameInfoViewBase.TYPE));
		final GameInfoViewBase base = (GameInfoViewBase) delegate;
		base.setListener(new GameInfoListener(this));
		base.showJoinableGame(game);
	}

	public GameInfoScreen(final WorldSession session) {
		super((GameInfoViewBase) Resolvers.sharedCache.get(GameInfoViewBase.TYPE));
		final GameInfoViewBase base = (GameInfoViewBase) delegate;
		base.setListener(new GameInfoListener(this));
		base.showGame(session);
	}

	@Override
	public DrawLookup resolveType() {
		return (GameInfoViewBase) delegate;
	}

	/**
	 * Listener for the play button. It may interpose a clan warning before it hides the panel and
	 * sends the link.
	 */
	private static final class ClanGameAction implements ActionButton.Listener {
		private final GameInfoPanel outer;
		private final MatchLoader loader;
		private final String value;

		ClanGameAction(final GameInfoPanel panel, final MatchLoader match, final String link) {
			outer = panel;
			loader = match;
			value = link;
		}

		@Override
		public void onClick() {
			final MatchLoader match = loader;

			// Warn only when the game allows clans and the player is not yet involved
			final boolean showWarning;
			// The first branch that matches decides. Example: a single game with no cached world,
			// viewed by a player without a clan, whose restrictions are not single-clan, gets the
			// warning. The same game with single-clan restrictions does not.
			if (match.worldInfo.format.getStatus().isMultiGame()) {
				showWarning = false;
			} else if (match.hasCachedWorld()) {
				showWarning = false;
			} else if (match.getConnection().hasClan()) {
				showWarning = false;
			} else {
				showWarning = !match.worldInfo.tiebreaks.restrictions.isSingleClan();
			}

			if (showWarning) {
				final ClanWarningCallback callback = new ClanWarningCallback(this);
				final StringBuilder sb1 = new StringBuilder();
				sb1.append("ClanGame[i18n]: Clan Game");
				final CharSequence[] choices = new CharSequence[2];
				choices[0] = Translations.translate("Continue[i18n]: Continue");
				choices[1] = Translations.translate("Cancel[i18n]: Cancel");
				// Choice 0 is Continue, and ClanWarningCallback acts only on that index.
				ErrorDialogs.showAlertWithCallback(MessageType.WARNING, Translations.translate(sb1.toString()), Translations.translate("ClanGameSetupETC[i18n]: The game is setup allowing clans. You can still join, but it might be more challenging to win. You have been officially warned! :)"), callback, choices);
			} else {
				// The panel is hidden before the link is sent. ClanWarningCallback repeats the
				// same two steps when Continue is picked.
				outer.root.hide();
				SceneHost.SceneGlobals.sendMessage(value);
			}
		}
	}

	private final static class ClanWarningCallback implements Callback {
		final ClanGameAction outer;

		ClanWarningCallback(final ClanGameAction action) {
			outer = action;
		}

		@Override
		public void onChoice(final int result) {
			// Cancel or any other non-zero choice leaves the panel open and sends nothing.
			if (result != 0) {
				return;
			}

			final ClanGameAction action = outer;
			action.outer.root.hide();
			SceneHost.SceneGlobals.sendMessage(action.value);
		}

		@Override
		public void onCancel() {
		}
	}

	private static final class EditGameAction implements ActionButton.Listener {
		private final GameInfoPanel outer;
		private final MatchLoader loader;
		private final WorldSession session;
		private final String value;

		public EditGameAction(final GameInfoPanel panel, final MatchLoader match, final WorldSession session, final String link) {
			outer = panel;
			loader = match;
			this.session = session;
			value = link;
		}

		/**
		 * Only the loader reaches the edit screen. The listener is attached before layout so that
		 * it is already set when the screen shows.
		 */
		@Override
		public void onClick() {
			final SetupDialogCallback callback = new SetupDialogCallback(this);
			final EditGameScreen editScreen = new EditGameScreen(loader);
			editScreen.listener = callback;
			Layouts.debugOverlay.layoutTo(editScreen);
		}
	}

	private final static class SetupDialogCallback implements EditGameScreen.Listener {
		final EditGameAction outer;

		SetupDialogCallback(final EditGameAction action) {
			outer = action;
		}
	}

	/**
	 * ShowGameAction uses this when it has no session yet. It turns the loaded session into an Elo
	 * listing source and draws the shared listing page.
	 */
	private static final class GameInfoLoadCallback extends MainThreadCallback {
		final LabelPanel view;

		public GameInfoLoadCallback(final LabelPanel progress) {
			view = progress;
		}

		@Override
		public void dispatchSuccess(final Object arg) {
			final WorldSession session = (WorldSession) arg;
			view.dismiss();
			final EloTableController.EloGameContext game = new EloTableController.EloGameContext(session);
			final ListingBasePage page = (ListingBasePage) Resolvers.sharedCache.get(ListingBasePage.PAGE_TYPE);
			page.setListingSource(game);
			final FocusContainer overlay = Layouts.debugOverlay;
			// The page is given half the overlay's width and height as its size.
			page.draw(overlay, overlay.width / 2, overlay.height / 2);
		}

		@Override
		public void dispatchFailure(final Exception exc) {
			view.dismiss();
			ErrorDialogs.showErrorPopup(exc, null);
		}
	}

	private static final class KillGameAction implements ActionButton.Listener {
		private final GameInfoPanel outer;
		private final MatchLoader loader;

		public KillGameAction(final GameInfoPanel panel, final MatchLoader match) {
			outer = panel;
			loader = match;
		}

		@Override
		public void onClick() {
			final KillGameCallback callback = new KillGameCallback(this);
			final MatchLoader match = loader;
			final DeleteGameScreen deleteScreen = new DeleteGameScreen(match.session, match.worldInfo);
			deleteScreen.listener = callback;
			Layouts.debugOverlay.layoutTo(deleteScreen);
		}
	}

	/**
	 * Handles the delete screen's result without reading the boolean. Either outcome hides the
	 * info panel and passes the entry to the panel listener's onOpen.
	 */
	private final static class KillGameCallback implements DeleteGameScreen.DeleteResultListener {
		final KillGameAction outer;

		KillGameCallback(final KillGameAction action) {
			outer = action;
		}

		@Override
		public void onResult(final boolean confirmed) {
			final KillGameAction action = outer;
			action.outer.root.hide();
			action.outer.listener.onOpen(action.loader.worldInfo);
		}
	}

	private static final class ShowGameAction extends Dropdown.ToggleAdapter {
		private final WorldSession session;
		final MatchLoader loader;

		public ShowGameAction(final WorldSession session, final MatchLoader loader) {
			super();
			this.session = session;
			this.loader = loader;
		}

		/**
		 * With a session the listing shows at once. Without one, the match is requested first
		 * behind a please-wait panel, and GameInfoLoadCallback shows the listing when it arrives.
		 */
		@Override
		public void onDeactivate() {
			final WorldSession current = session;
			if (current != null) {
				final EloTableController.EloGameContext game = new EloTableController.EloGameContext(current);
				final ListingBasePage page = (ListingBasePage) Resolvers.sharedCache.get(ListingBasePage.PAGE_TYPE);
				page.setListingSource(game);
				final FocusContainer overlay = Layouts.debugOverlay;
				page.draw(overlay, overlay.width / 2, overlay.height / 2);
			} else {
				final String loadingLabel = Translations.translate("loading[i18n]: loading");
				final StringBuilder sb = new StringBuilder();
				sb.append(loadingLabel);
				sb.append("...");
				final LabelPanel progress = ErrorDialogs.showPleaseWait(sb.toString(), false);
				final GameInfoLoadCallback callback = new GameInfoLoadCallback(progress);
				loader.requestMatch(callback);
			}
		}
	}

	/**
	 * View bound to one game. The root menu holds a vertical content box, and bindGame refills
	 * that box.
	 */
	public static final class GameInfoPanel extends GameInfoViewBase {
		GameInfoListener2 listener;
		final TextMenu root;
		private final WeightedLinearLayout content;

		public GameInfoPanel(final Cache source) {
			super(source);
			content = Layouts.verticalBoxWithGap(8);
			final StyleParser colors = resolveType();
			root = new TextMenu(CommonUtils.createFourth(colors, colors), null, null, null);
			root.title = Translations.translate("GameInformation[i18n]: Game Information");
			root.setContentView(Layouts.fixedWidthCell(460, 500, content));
		}

		/**
		 * Clears the box first, so binding the panel again replaces its content instead of adding
		 * to it. The scroll area with the match info comes first, then the button row.
		 */
		void bindGame(final MatchLoader loader, final WorldSession session, final String link) {
			final WeightedLinearLayout box = content;
			box.removeAllChildren();
			final StyleParser colors = resolveType();
			final FlingScroller scroller = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(colors, colors), new MatchInfoView((MatchInfoView.ViewType) resolve(MatchInfoView.ViewType.TYPE), loader));
			box.addLastChild(new PlainInsetLayout(scroller), true);

			Dropdown playersDropdown = null;
			// The players dropdown is offered only for single games, and then only if draws are
			// not allowed, the progress is not in its init state, or the viewer is the entry's
			// player. Example: an init-stage entry that allows draws, viewed by someone else, gets
			// a spacer instead.
			if (loader.worldInfo.format.getStatus().isSingleGame()) {
				final TournamentEntry entry = loader.worldInfo;
				if (!entry.format.allowDraw || !entry.progress.isInit() || ArrayUtil.equal(loader.getPrincipal(), entry.player)) {
					final StringBuilder sb2 = new StringBuilder();
					sb2.append("Players[i18n]: Players");
					sb2.append("...");
					playersDropdown = new Dropdown(resolveType().createLabelWidget(), sb2.toString(), null);
					playersDropdown.listener = new ShowGameAction(session, loader);
				}
			}

			final ActionButton.Mode mode;
			// VIEW mode needs both a missing session and a multi-game entry. A joinable multi game
			// opened by play link therefore shows VIEW, while every other case shows PLAY.
			if (session == null && loader.worldInfo.format.getStatus().isMultiGame()) {
				mode = ActionButton.Mode.VIEW;
			} else {
				mode = ActionButton.Mode.PLAY;
			}
			final TypeKey typeKey = ActionButton.ButtonFactory.TYPE;
			final ActionButton playPanel = new ActionButton((ActionButton.ButtonFactory) resolve(typeKey), mode);
			playPanel.listener = new ClanGameAction(this, loader, link);

			Widget extraCell;
			// The room owner is checked first, so an owner who is also the entry's player gets
			// Edit, not Kill. Kill is offered only to the entry's player when the entry is
			// refundable, and everyone else gets a spacer.
			if (ArrayUtil.equal(loader.getPrincipal(), loader.session.roomInfo.owner)) {
				final ActionButton editPanel = new ActionButton((ActionButton.ButtonFactory) resolve(typeKey), ActionButton.Mode.EDIT);
				extraCell = editPanel;
				editPanel.listener = new EditGameAction(this, loader, session, link);
			} else if (ArrayUtil.equal(loader.getPrincipal(), loader.worldInfo.player) && loader.worldInfo.status.isRefundable()) {
				final ActionButton killPanel = new ActionButton((ActionButton.ButtonFactory) resolve(typeKey), ActionButton.Mode.KILL);
				extraCell = killPanel;
				killPanel.listener = new KillGameAction(this, loader);
			} else {
				extraCell = Layouts.spacer();
			}

			Widget firstCell;
			if (playersDropdown != null) {
				firstCell = Layouts.sizedBox(150, 0, playersDropdown);
			} else {
				firstCell = Layouts.spacer();
			}
			// In array order the cells are the players cell, a spacer, the edit or kill cell, and
			// the play button.
			final Widget[] cells = { firstCell, Layouts.spacer(), extraCell, playPanel };
			final HorizontalSpannedBox row = new HorizontalSpannedBox(".-..", cells);
			box.addLastChild(new TintedPanel(285212671, row), false);
		}

		@Override
		public void draw(final Widget surface, final int width, final int height) {
			// Draws only the root menu onto the surface. The width and height arguments are not
			// used.
			surface.drawSelf(root);
		}

		@Override
		void setListener(final GameInfoListener2 listener) {
			this.listener = listener;
		}

		@Override
		public void showGame(final WorldSession session) {
			// The link for a loaded session comes from the session's own buildKey.
			bindGame(session.loader, session, session.buildKey());
		}

		@Override
		public void showJoinableGame(final MatchLoader game) {
			// Without a session, the link is the play URI of the room and the entry.
			bindGame(game, null, PlayId.toPlayUri(game.session.roomInfo.roomId, game.worldInfo.key));
		}
	}

	public interface GameInfoScreenMarker {
	}

	public abstract static class GameInfoTypeBase implements Resolvers.Resolver {
		@Override
		public TypeKey getType() {
			return GameInfoViewBase.TYPE;
		}
	}

	abstract static class GameInfoViewBase extends DrawLookup {
		/**
		 * This is the cache key for the info view. The static block below sets it to a key whose
		 * resolver is a ViewFactory02.
		 */
		static final TypeKey TYPE;

		abstract void setListener(GameInfoListener2 listener);

		abstract void showGame(WorldSession session);

		abstract void showJoinableGame(MatchLoader game);

		GameInfoViewBase(final Cache source) {
			super(source);
		}

		interface GameInfoListener2 {
			void onOpen(TournamentEntry entry);

			void onGameChanged(TournamentEntry entry);
		}

		static {
			TYPE = new TypeKey() {
				@Override
				public Resolvers.Resolver createResolver() {
					return new ViewFactory02();
				}
			};
		}
	}

}
