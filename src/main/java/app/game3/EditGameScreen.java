/*
 * Builds an edit window around the game editor and binds it to the given game's world info during
 * construction, so the editor is filled before its first draw.
 */
package app.game3;

import app.font.StyleParser;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import game.room.MatchLoader;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Window editing a listed game: the game editor bound to the game's entry.
 */
public final class EditGameScreen extends PainterDelegate<EditGameScreen.EditGameView> {
	/**
	 * Told of the edit; may stay null.
	 */
	public Listener listener;

	public EditGameScreen(final MatchLoader game) {
		super(new EditGameView(Resolvers.sharedCache));
		delegate.editor.delegate.bindGame(game.worldInfo);
	}

	@Override
	public DrawLookup resolveType() {
		return delegate;
	}

	public interface Listener {
	}

	/**
	 * The window holding the editor.
	 */
	public static final class EditGameView extends PainterDelegate.DrawLookup {
		public final GameEditorView editor;
		public final TextMenu root;

		public EditGameView(final Resolvers.Cache cache) {
			super(cache);
			// The editor's content comes from the cache under GameEditorViewBase.factory and must
			// be a GameEditorViewBase for this cast to succeed.
			editor = new GameEditorView((GameEditorView.GameEditorViewBase) resolve(GameEditorView.GameEditorViewBase.factory));
			final StyleParser colors = resolveType();
			root = new TextMenu(CommonUtils.createFourth(colors, colors), null, null, null);
			root.title = Translations.translate("Edit[i18n]: Edit");
			// The editor becomes the menu's content view, so draw only has to hand the menu to the
			// surface.
			root.setContentView(editor);
		}

		@Override
		public void draw(final Widget surface, final int width, final int height) {
			surface.drawSelf(root);
		}
	}
}
