/*
 * Base state menu for the game's menu screens, built on the cached menu scene and a root Screen
 * page. A Screen page keeps an ordered list of MenuEntry items. A submenu page starts with a Back
 * entry, while a root page on a windowed desktop gets a Quit entry, which addButton keeps last.
 * Leaving the menu releases its background music, and disposal unregisters the menu from the
 * global status and handles any pending music task.
 */
package app.menu;

import app.account.ChatState;
import app.daemon.ManagerSetImpl;
import app.env.PlatformType;
import app.factory.Scene;
import app.factory.SceneHost;
import app.factory.StateMenu;
import app.layout2.TransitionView;
import app.locale.SupportedLocale;
import markup.Translations;
import audio.music.BackgroundMusic;
import app.menu3.Dropdown;
import app.runtime.AppRegistry;
import session.Workbench;
import app.scroll.SplitStackLayout;
import app.store2.ObjectList;

public abstract class MenuScreen<M extends MenuScreen.Screen> extends StateMenu<M> {
	
	public static final SplitStackLayout.MinSizeCondition FADE_DURATION;
	
	public VisibilityHook visibilityHook;
	public TransitionView leftLayout;
	public TransitionView rightLayout;
	public TransitionView centerLayout;
	public BackgroundMusic pendingTask;
	/** The menu's music, which StateMenu starts when it builds the menu; it plays until the menu is left. */
	public BackgroundMusic backgroundMusic;
	public final boolean animated;

	@Override
	public final void onDispose() {
		ManagerSetImpl services = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
		ChatState status = services.getStatus();
		status.unregister(this);
		BackgroundMusic load = this.pendingTask;
		if (load != null) {
			// The pending task gets enableLooping before it is dropped, and the field is cleared
			// so a later dispose leaves it alone.
			load.enableLooping();
			this.pendingTask = null;
		}
	}

	@Override
	public void onLeave() {
		// Nulling the field after release means later calls skip it.
		if (this.backgroundMusic != null) {
			this.backgroundMusic.release();
			this.backgroundMusic = null;
		}
	}

	static {
		FADE_DURATION = new SplitStackLayout.MinSizeCondition(0x2bc);
	}

	public MenuScreen(M page) {
		// The scene is looked up in the cache that MenuAssets fills, and MainMenuView later casts
		// it to MenuResources.
		super(Scene.SceneCache.getCached(MenuResources.TYPE), page);
		this.animated = true;
	}

	public abstract static class Screen extends StateMenu.MenuHolder {

		/**
		 * Cells of the menu icon strip (MenuResources.menuDialIcons) shown beside the entries; cell 0 is
		 * Back's. The order of the other cells is a plain guess, as no table of them is given.
		 */
		public static final int quitIcon = 1;
		public static final int newGameIcon = 2;
		public static final int tutorialIcon = 3;
		public static final int randomIcon = 4;
		public static final int historyIcon = 5;
		public static final int downloadIcon = 6;
		public static final int mapEditorIcon = 7;
		public static final int moddingIcon = 8;
		public static final int systemIcon = 9;

		/**
		 * One selectable line of a page. Subclasses supply activate and may override getValueText
		 * and getDescription, which return null by default.
		 */
		public abstract static class MenuEntry {

			public final String label;
			public final int color;
			public final int iconIndex;
			public final boolean translate;

			public String getValueText() {
				return null;
			}
			
			public String getDescription() {
				return null;
			}
			
			public abstract void activate(Dropdown row);

			/**
			 * The key is translated only here, so a label keeps the language that was current at
			 * construction; offsetX becomes the color and offsetY the icon index.
			 */
			public MenuEntry(boolean translate, String key, int offsetX, int offsetY) {
				this.label = Translations.translate(key);
				this.color = offsetX;
				this.iconIndex = offsetY;
				this.translate = translate;
			}

			public MenuEntry() {
				// Throws NullPointerException every time, so entries have to use the four-argument
				// constructor.
				throw null;
			}
		}

		public final String titleKey;
		public String localizedTitle;
		public SupportedLocale language;
		/**
		 * True once a Quit entry has been added; from then on, addButton inserts new entries
		 * before it.
		 */
		public boolean quitAdded;
		public final ObjectList<MenuEntry> items;

		public abstract boolean buildContent(SplitStackLayout layout);

		public void onVisibilityChanged(boolean focused) {
		}
		
		/**
		 * For example, with 3 items and Quit last, a new entry goes in at index 2, so Quit moves
		 * to index 3.
		 */
		public final void addButton(MenuEntry entry) {
			/* Keeps the quit entry, when present, at the end. */
			this.items.insert(this.items.size + (this.quitAdded ? -1 : 0), entry);
		}

		@Override
		public final String toString() {
			final SupportedLocale language = SupportedLocale.getDefault();
			final String key = this.titleKey;
			
			// A null title key returns null. Otherwise the localized title is cached and
			// recomputed only when the default locale differs from the one seen on the last call.
			if (key == null) {
				return null;
			}

			if (language != this.language) {
				this.language = language;
				this.localizedTitle = Translations.translateWith(language, key);
			}
			
			return this.localizedTitle;
		}
		
		public Screen(String title, Screen parent) {
			super(parent);
			this.titleKey = title;
			this.quitAdded = false;
			this.items = new ObjectList<MenuEntry>(10, 0);

			// A page with a parent gets Back first. A root page gets Quit only when a window
			// exists and the platform is desktop; quitAdded is set after the insert, so Quit goes
			// at index 0.
			if (parent != null) {
				this.addButton(new BackItem(this));
			}
			else {
				final Workbench zoom;
				boolean flag = (zoom = AppRegistry.getInstance()).getWindow() != null && AppRegistry.SystemAccess.
						getPlatformInfo() == PlatformType.DESKTOP;
				if (flag) {
					this.addButton(new QuitItem());
					this.quitAdded = true;
				}
			}
		}
	}
}
