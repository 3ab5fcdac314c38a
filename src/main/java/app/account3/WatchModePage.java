/*
 * Builds the watch-mode settings view. An 'All Games' row holds a highlighted dropdown that opens
 * the games list, a 'Watch Mode' row holds a 'direct' checkbox, and a note says direct mode has no
 * join option. WatchModePage calls init and then setPresenter on its content. The stored presenter
 * is read later, when a game is picked, to open a link built from the room, tournament entry and
 * record. The checkbox mirrors a static watchDirectly flag, so every instance shares that setting.
 * All rows sit in root2, which is wrapped in an inset inside root, the widget getTarget returns.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.game3.GamesListScreen;
import app.menu3.BoundTextElement;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.standings.GameId;
import app.standings.TournamentEntry;
import app.standings.GameRecord;
import app.ui9.EnabledState;
import game.room.GameRoom;
import markup.Translations;

public final class WatchModePage
	extends app.view2.ViewDelegate
{
	/**
	 * init runs before setPresenter; for WatchModeContent init does nothing and setPresenter only
	 * stores the value.
	 */
	public WatchModePage(WatchModeBase content, app.daemon.ManagerSet presenter)
	{
		super(content);
		
		content.init();
		content.setPresenter(presenter);
	}
	
	public static abstract class WatchModeProvider
		implements app.view2.Resolvers.Resolver
	{
		@Override
		public final app.view2.Resolvers.Lookup.TypeKey getType()
		{
			return WatchModeBase.FACTORY;
		}
	}
	
	public static abstract class WatchModeBase
		extends app.view2.ViewDelegate.ChildLookup
	{
		public abstract void setPresenter(app.daemon.ManagerSet presenter);
		public abstract void init();
		
		/**
		 * Each call to createResolver on this key builds a new MatchPageFactory.
		 */
		public static final app.view2.Resolvers.Lookup.TypeKey FACTORY =
			new app.view2.Resolvers.Lookup.TypeKey()
			{
				@Override
				public final app.view2.Resolvers.Resolver createResolver()
				{
					return new MatchPageFactory();
				}
			};
		
		public WatchModeBase(app.view2.Resolvers.Cache cache)
		{
			super(cache);
		}
	}
	
	public static final class WatchModeContent
		extends WatchModeBase
	{
		@Override
		public final void setPresenter(app.daemon.ManagerSet presenter)
		{
			this.presenter = presenter;
		}
		
		/**
		 * Null until setPresenter; the game callback reads it only at click time, after the page
		 * constructor has set it.
		 */
		public app.daemon.ManagerSet presenter;
		
		@Override
		public final void init()
		{
		}
		
		public final CheckBox directOption;
		
		public WatchModeContent(app.view2.Resolvers.Cache cache)
		{
			super(cache);
			
			final app.layout2.WeightedLinearLayout root2 =
				app.ui6.Layouts.verticalBoxWithGap(3);
			
			// The label becomes the translated 'Watch' text followed by "...".
			final Dropdown watchButton = new Dropdown(
				resolveType().createLabelWidget(),
				androidx.activity.result.ScreenHelpers.appendTranslation("Watch[i18n]: Watch",
					new StringBuilder(), "..."),
				null);
			watchButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
			watchButton.listener = new
				Dropdown.ToggleAdapter()
				{
					@Override
					public final void onDeactivate()
					{
						// The games list opens when the dropdown deactivates, and the same
						// presenter is passed to the list.
						GamesListScreen.show(new
							GamesListScreen.GamesListCallback()
							{
								// The presenter must be a ManagerSetImpl, since its status opens
								// the built key as a link.
								@Override
								public final void onGameSelected(
									GameRoom room, TournamentEntry entry,
									GameRecord record)
								{
									// The watch key is built from the room id, the tournament
									// key and the record key, in that order.
									final String key = GameId.toGameUri(
										room.roomInfo.roomId, entry.key, record.key);
									((ManagerSetImpl) WatchModeContent.this.
										presenter).getStatus().openLink(key);
								}
							}, WatchModeContent.this.presenter, true);
					}
				};
			
			final app.font.StyleParser allGamesStyle = resolveType();
			
			// 'All Games:' label, padded 8 to the left, beside a 140-wide row holding the watch
			// dropdown.
			root2.addLastChild(new app.ui6.Layouts.HorizontalSpannedBox("-.",
				new app.widget2.ContainerWidget[]
				{
					app.ui6.Layouts.withPaddingLeft(
						8, app.ui6.Layouts.alignLeft(
						app.ui6.Layouts.dimmedBox(new TextElement(
							app.util.CommonUtils.createSecond(
							allGamesStyle, allGamesStyle),
							androidx.activity.result.ScreenHelpers.appendTranslation(
							"AllGames[i18n]: All Games",
							new StringBuilder(), ":")))
					)),
					app.ui6.Layouts.scrollRow(140, watchButton),
				}), false);
			
			{
				final app.font.StyleParser style = resolveType();
				
				// The style is scoped to this block; directOption is final and assigned exactly
				// once here.
				directOption = new CheckBox(
					androidx.activity.result.ScreenHelpers.createIconTextRenderer(style, style), null);
			}
			// The initial state comes from the shared static flag, so a new view shows the last
			// choice made in any instance.
			directOption.checked = com.android.billingclient.api.ClientHelpers.watchDirectly;
			directOption.listener = new
				CheckBox.CheckListener()
				{
					@Override
					public final void onCheck()
					{
						// Each check writes the box's current state back to the shared flag, which
						// is the only place the choice is kept.
						com.android.billingclient.api.ClientHelpers.watchDirectly =
							WatchModeContent.this.directOption.checked;
					}
				};
			
			final app.font.StyleParser modeStyle = resolveType();
			final app.font.StyleParser infoStyle = resolveType();
			
			// Second block: a 'Watch Mode:' row holding the checkbox and " direct" text, then a
			// 135-wide row with the note about direct mode.
			root2.addLastChild(new app.ui6.Layouts.VerticalSpannedBox("..",
				new app.widget2.ContainerWidget[]
				{
					new app.ui6.Layouts.HorizontalSpannedBox("-.",
						new app.widget2.ContainerWidget[]
						{
							app.ui6.Layouts.withPaddingLeft(
								8, app.ui6.Layouts.alignLeft(
								app.ui6.Layouts.dimmedBox(new TextElement(
									app.util.CommonUtils.createSecond(
									modeStyle, modeStyle),
									androidx.activity.result.ScreenHelpers.appendTranslation(
									"WatchMode[i18n]: Watch Mode",
									new StringBuilder(), ":")))
							)),
							app.ui6.Layouts.scrollRow(140,
								new app.ui6.Layouts.HorizontalSpannedBox(".-",
								new app.widget2.ContainerWidget[]
								{
									directOption,
									app.ui6.Layouts.alignLeft(
									app.ui6.Layouts.dimmedBox(
									new TextElement(
										androidx.activity.result.ScreenHelpers.appendTranslation(
										"direct[i18n]: direct",
										new StringBuilder(" "))))
								),
							})),
						}),
					new app.ui6.Layouts.HorizontalSpannedBox("-.",
						new app.widget2.ContainerWidget[]
						{
							app.ui6.Layouts.spacer(),
							app.ui6.Layouts.scrollRow(135,
								app.ui6.Layouts.dimmedBox(
								new BoundTextElement(
								androidx.activity.result.ScreenHelpers.createLabelComponent(
								infoStyle, infoStyle),
								Translations.translate(
								"WatchModeDirectInfoETC[i18n]: No join option if watch mode is 'direct'."))))
						}),
				}), false);
			
			final app.font.StyleParser insetStyle = resolveType();
			
			// root2 is wrapped in an inset box and added to root; root is already set, because
			// field initializers run before the constructor body after super.
			root.addLastChild(new app.scroll.PlainInsetLayout(
				app.util.CommonUtils.createFirst(insetStyle, insetStyle),
				new app.ui6.Layouts.VerticalSpannedBox(".",
					new app.widget2.ContainerWidget[]
					{
						root2,
					})), true);
		}
		
		@Override
		public final app.widget2.ContainerWidget getTarget()
		{
			// Returns the outer box, which holds the inset around all rows.
			return root;
		}
		
		public final app.layout2.WeightedLinearLayout root =
			app.ui6.Layouts.verticalBoxWithGap(8);
	}
}
