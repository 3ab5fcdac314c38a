/*
 * Builds the games list screen, whose presenter type key resolves to a GameListScreen that refills
 * one vertical box on each bind. Binding shows a spinner and loads rooms through the room manager.
 * On failure the box shows an error text. On success it shows an add-room row for root-enabled
 * accounts, then a scroller with one details entry per room, or an empty-list message. The add
 * button and each entry get handlers holding the screen and client, so they can bind it again to
 * reload.
 */
package app.games;

import app.ui6.Layouts.HorizontalSpannedBox;
import app.util.CommonUtils;
import static markup.Translations.translate;
import static app.ui6.Layouts.*;
import static app.ui6.TextWidgets.createTextPanel;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.profile.Room;
import app.match.RoomLoader;
import app.match.RoomSnapshot;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.ui4.ActionButton;
import app.widget2.Widget;
import app.widget2.ContainerWidget;
import app.layout2.WeightedLinearLayout;
import app.scroll.PlainInsetLayout;
import app.scroll.FlingScroller;
import account.AccountMode;
import indicators.Spinner;
import app.menu3.TextElement;
import app.log2.Log2;
import app.render4.Callback.MainThreadCallback;

/**
 * user games list
 */
public final class GameListPage extends ViewDelegate {

	public final static class GameListScreen extends GameListPresenter {
		public GameListPresenter.Callback callback;
		/**
		 * Cleared at the start of each bind and again when the load finishes, so old rows never
		 * stay beside new ones.
		 */
		public final WeightedLinearLayout content = verticalBoxWithGap(32);

		public GameListScreen(Resolvers.Cache cache) {
			super(cache);
		}

		@Override
		public final void bind(ManagerSet client) {
			WeightedLinearLayout content = this.content;
			content.removeAllChildren();

			StyleParser style = resolveType();
			// The spinner is a placeholder that either load outcome removes by clearing the box.
			content.addLastChild(new Spinner(CommonUtils.createSecond(style, style), null), true);
			// Results come back through the two callbacks below, and each one rebuilds the box
			// from empty.
			RoomLoader.loadRooms(new MainThreadCallback() {

				@Override
				public final void dispatchFailure(Exception error) {
					// The cause is logged and the box keeps only a translated error text, with no
					// retry control; binding again is the way to reload.
					Log2.errorCause("Error loading active games.", error);
					GameListScreen.this.content.removeAllChildren();
					GameListScreen.this.content.addLastChild(createTextPanel(
							translate("ErrorLoadingTheGamesList[i18n]: Error loading the games list.")), false);
				}

				@Override
				public final void dispatchSuccess(Object result) {
					RoomSnapshot snapshot = (RoomSnapshot) result;
					WeightedLinearLayout content = GameListScreen.this.content;
					content.removeAllChildren();
					ManagerSetImpl clientImpl = (ManagerSetImpl) client;
					AccountMode accountMode = clientImpl.network.userManager.loginUser.mode;
					// Only accounts in ENABLED_ROOT mode see the add-room row; any other mode goes
					// straight to the list.
					boolean isInAppEnabled = accountMode == AccountMode.ENABLED_ROOT;
					if (isInAppEnabled) {
						ActionButton addButton = new ActionButton((ActionButton.ButtonFactory) GameListScreen.this.resolve(
								ActionButton.ButtonFactory.TYPE), ActionButton.Mode.MAKE);
						// RoomCreator holds this screen and the client so it can bind the screen
						// again once a room is created.
						addButton.listener = new RoomCreator(GameListScreen.this, client);
						StyleParser labelStyle = GameListScreen.this.resolveType();
						Widget[] row = { spacer(), alignRight(dimmedBox(new TextElement(
								CommonUtils.createSecond(labelStyle, labelStyle),
								androidx.activity.result.ScreenHelpers.appendTranslation("AddRoom[i18n]: Add Room", new StringBuilder(), ": ")))),
								addButton };
						content.addLastChild(tinted(withPadding4(0, 38, 0, 2, new HorizontalSpannedBox("-..", row))), false);
						content.addLastChild(spacerHeight(2), false);
					}
					// The gap is one more than the play count, so 5 rooms give a gap of 6; the
					// cast narrows the long count to int.
					WeightedLinearLayout roomList = verticalBoxWithGap((int) snapshot.getPlayCount() + 1);
					StyleParser listStyle = GameListScreen.this.resolveType();
					FlingScroller scrollPanel = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(listStyle, listStyle), roomList);
					content.addLastChild(scrollPanel, true);
					long playCount = snapshot.getPlayCount();
					long index = 0L;
					// The count is read once for this check but read again on each loop test. With
					// zero rooms, a translated empty message goes into the list instead.
					if (playCount > 0L) {
						for (; index < snapshot.getPlayCount(); index += 1L) {
							Room room = snapshot.getPlay(index);
							// Each entry gets the room and the page the snapshot holds for that
							// room's id. It also gets its own click handler that shares this
							// screen and client.
							GameDetailsView entry = new GameDetailsView(clientImpl.network.roomManager, room,
									snapshot.getPage(room.roomId));
							entry.callback = new RoomClickHandler(GameListScreen.this, client);
							StyleParser entryStyle = GameListScreen.this.resolveType();
							PlainInsetLayout entryPanel = new PlainInsetLayout(CommonUtils.createFirst(entryStyle, entryStyle), entry);
							roomList.addLastChild(entryPanel, false);
						}
					} else {
						ContainerWidget emptyText = createTextPanel(
								translate("NoRoomsAndGamesFound[i18n]: No rooms & games found."));
						roomList.addLastChild(emptyText, false);
					}
				}

			}, ((ManagerSetImpl) client).network.roomManager, null, null, null, null);
		}

		@Override
		public final ContainerWidget getTarget() {
			return this.content;
		}

		@Override
		public final void setCallback(GameListPresenter.Callback callback) {
			this.callback = callback;
		}
	}

	/**
	 * Subclasses must fill the target on bind and keep the callback handed over when the page is
	 * created.
	 */
	public static abstract class GameListPresenter extends ViewDelegate.ChildLookup {

		/**
		 * Ties the presenter type to GameListTypeImpl, which creates a GameListScreen for a given
		 * cache.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {

			@Override
			public final Resolvers.Resolver createResolver() {
				return new GameListTypeImpl();
			}
		};

		public GameListPresenter(Resolvers.Cache cache) {
			super(cache);
		}

		public abstract void bind(ManagerSet client);

		public abstract void setCallback(GameListPresenter.Callback callback);

		public interface Callback {
		}

	}

	public static interface GameListListener {
	}

	/**
	 * Set by the owner after construction; RoomListScreen stores a listener holding itself here.
	 */
	public GameListListener listPanel;

	public GameListPage(GameListPresenter presenter) {
		super(presenter);
		// Installs a callback holding this page, so the presenter's callback field is set as soon as the page
		// exists.
		presenter.setCallback(new app.games.GameListListener(this));
	}

	/**
	 * Fixes the resolver's type to the presenter key, so each subclass only supplies the screen
	 * factory.
	 */
	public static abstract class GameListTypeBase implements Resolvers.Resolver {

		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return GameListPresenter.TYPE;
		}
	}

}
