/*
 * Room list page drawn as a titled text-menu window that holds the games list in a fixed-width
 * cell. The page gets its presenter from the shared resolver cache and hands it a listener holding
 * the page. The screen builds a GameListPage from its own cache and links back to itself through
 * RoomListScreenListener. Binding stores the client and forwards it to the games list presenter,
 * which loads the rooms.
 */
package app.games;

import static markup.Translations.translate;
import app.util.CommonUtils;
import static app.ui6.Layouts.fixedWidthCell;

import app.util.CommonUtils;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import ui.menu.TextMenu;

public final class RoomListPage extends PainterDelegate {

	public final static class RoomListScreen extends RoomListPresenter {
		public ManagerSet client;
		public RoomListPresenter.RoomListCallback listener;
		public final GameListPage gameList;
		public final TextMenu window;

		public RoomListScreen(Resolvers.Cache cache) {
			super(cache);
			// Resolving by the type key yields a GameListScreen through GameListTypeImpl.
			this.gameList = new GameListPage(
					(GameListPage.GameListPresenter) this.resolve(GameListPage.GameListPresenter.TYPE));
			// Setting listPanel lets GameJoinCallback reach this screen's window and listener.
			this.gameList.listPanel = new RoomListScreenListener(this);
			StyleParser style = resolveType();
			this.window = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
			this.window.title = translate("RoomList[i18n]: Room List");
			this.window.setContentView(fixedWidthCell(440, 600, this.gameList));
		}

		@Override
		public final void bind(ManagerSet client) {
			// The client is kept here and the games list binds with the same one.
			this.client = client;
			((GameListPage.GameListPresenter) this.gameList.delegate).bind(client);
		}

		@Override
		public final void draw(Widget surface, int x, int y) {
			// Drawing ignores x and y and draws the whole window onto the surface.
			surface.drawSelf(this.window);
		}

		@Override
		public final void setListener(RoomListListener listener) {
			this.listener = listener;
		}
	}

	public static abstract class RoomListPresenter extends DrawLookup {
		public RoomListPresenter(Resolvers.Cache cache) {
			super(cache);
		}

		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new RoomListTypeImpl();
			}
		};

		public abstract void bind(ManagerSet client);

		public abstract void setListener(RoomListListener listener);

		public interface RoomListCallback {
		}
	}

	public static abstract class RoomListTypeBase implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return RoomListPresenter.TYPE;
		}
	}

	public static interface RoomListHandler {
	}

	/**
	 * Read by GameJoinCallback; while it is null, selecting a game opens nothing.
	 */
	public RoomListHandler listHandler;

	public RoomListPage() {
		// Uses Resolvers.sharedCache, unlike the child presenters, which resolve through the
		// screen's own cache.
		super((RoomListPresenter) Resolvers.sharedCache.get(RoomListPresenter.TYPE));
		((RoomListPresenter) delegate).setListener(new RoomListListener(this));
	}

	@Override
	public final PainterDelegate.DrawLookup resolveType() {
		return (RoomListPresenter) delegate;
	}

}
