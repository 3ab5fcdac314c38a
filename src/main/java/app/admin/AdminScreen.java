/*
 * Builds the admin menu and connects it to a host window and a ManagerSet. AdminScreen wraps an
 * AdminMenuBase. It first installs a close handler that hides the host's window, then binds the
 * menu to the context. AdminMenuBase.factory leads through AdminMenuProvider to a new
 * AdminMenuView. That view lays out a column of labelled rows, and each row holds buttons.
 * Releasing a button reads the bound context at that moment and opens another view, which is drawn
 * at the centre of Layouts.debugOverlay. Calling bind again replaces the context that every button
 * uses and re-decides whether the shop and settings rows are shown.
 */
package app.admin;

import app.chat.rules.ChatWindowRules;

import app.account.AccountCleanup;

import app.awards.AwardsViewBase;

import app.avatar3.AvatarMakerModel;

import app.cheat.CheatScreen;

import app.city.ConstantNames;
import app.roster.TopicId;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;

import graphics.FrameEvent;

import app.games.RoomListPage;
import app.games.RoomListPage.RoomListHandler;
import app.games.RoomListPage.RoomListPresenter;

import app.inventory.purchase.PurchaseDetailPage;
import app.inventory.purchase.PurchaseHistoryPage;

import app.layout2.WeightedLinearLayout;

import app.menu3.BoundTextElement;
import app.menu3.Dropdown;
import app.menu3.Dropdown.ToggleAdapter;
import app.menu3.LabelView;
import app.menu3.TextElement;


import app.translation.AdministrationBase;

import app.ui.PoolSetupType;

import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.VerticalSpannedBox;

import app.ui9.VisibilityState;

import app.util.CommonUtils;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import static app.view2.Resolvers.sharedCache;
import app.view2.ViewDelegate;

import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;

import app.account3.SettingsDialog;

import ui.layout.HorizontalAlignment;
import ui.layout.VerticalAlignment;

import androidx.activity.result.ScreenHelpers;

public final class AdminScreen extends ViewDelegate
{
	/**
	 * Null until something outside assigns it; while it is null, closing the menu does nothing.
	 * Once set, it must be an AdminWindowHost, because the close handler casts it.
	 */
	public AdminScreenHost host;

    /**
     * The close listener is set before bind, so the menu already has a callback by the time any of
     * its buttons can call onClose.
     */
    public AdminScreen(AdminMenuBase menu, ManagerSet context)
    {
    	super(menu);
        menu.setListener(new AdminMenuBase.CloseListener()
		{
			@Override
			public final void onClose()
			{
				// The host is read when the menu closes, not when the screen is built, so it may
				// be assigned after construction.
				AdminScreenHost host = AdminScreen.this.host;

				if (host != null)
				{
					final var window = ((AdminWindowHost) host).window;
					// The window's listener must be a ListenerOwner, whose owner is the
					// AdminPlugin; that plugin's own listener decides whether account state is
					// cleared.
					var owner = ((ListenerOwner) window.listener).owner;

					// Account cleanup runs only when that plugin has a listener, while the window
					// is hidden in both cases.
					if (owner.listener != null)
					{
						AccountCleanup.clear();
					}

					window.window.hide();
				}
			}
		});
        menu.bind(context);
    }

    /**
     * Resolvers of this type report AdminMenuBase.factory as their key, and that key's
     * createResolver returns an AdminMenuProvider, which is itself a subclass of this type.
     */
    public static abstract class AdminMenuType implements Resolver
    {
    	@Override
		public final TypeKey getType()
		{
			return AdminMenuBase.factory;
		}
    }

    public static abstract class AdminMenuBase extends ChildLookup
    {
    	/**
    	 * Each createResolver call makes a fresh AdminMenuProvider, so every resolve builds a
    	 * separate AdminMenuView.
    	 */
    	public static final TypeKey factory = new TypeKey()
		{
			@Override
			public final Resolver createResolver()
			{
				return new AdminMenuProvider();
			}
		};

        public AdminMenuBase(Cache cache)
		{
			super(cache);
		}

		/**
		 * Implementations must keep this callback, because the Investigate button calls it without
		 * checking for null.
		 */
		public abstract void setListener(CloseListener callback);
		/**
		 * Supplies the context that button handlers read when pressed, and decides which rows are
		 * visible.
		 */
		public abstract void bind(ManagerSet context);

		public static interface CloseListener
		{
			void onClose();
		}
    }

    /**
     * Has no members; the close handler casts it to AdminWindowHost to reach the window.
     */
    public static interface AdminScreenHost {}

    public static final class AdminMenuView extends AdminMenuBase
    {
    	/**
    	 * The outer column, with a gap of 8, that holds every row; getTarget hands it to the
    	 * ViewDelegate.
    	 */
    	public final WeightedLinearLayout root = Layouts.verticalBoxWithGap(8);
        public final HorizontalSpannedBox pendingGroup;
        public final HorizontalSpannedBox investigateGroup;
        public final HorizontalSpannedBox gameGroup;
        public final HorizontalSpannedBox userGroup;
        public final HorizontalSpannedBox shopGroup;
        public final HorizontalSpannedBox settingsGroup;
        public final HorizontalSpannedBox terminalGroup;
        /**
         * Null until bind. Handlers read this field on each press instead of capturing it, so a
         * later bind takes effect for every button.
         */
        public ManagerSet context;
        /**
         * Set through setListener; the Investigate handler calls it to close the menu before it
         * opens the cheat view.
         */
        public CloseListener listener;

        public AdminMenuView(Cache cache)
		{
			super(cache);

			var translationsButton =
				new Dropdown(resolveType().createLabelWidget(),
					ScreenHelpers.appendTranslation("Translations[i18n]: Translations", new StringBuilder(), "..."), null);

			translationsButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
                {
            		// Each press takes the first-topic session from the network's topic sessions
            		// and binds the shared AdministrationBase window to that session and the
            		// context. The context must be a bound ManagerSetImpl.
            		var context = AdminMenuView.this.context;
            		var settingStore = ((ManagerSetImpl) context).network.topicSessions;
            		var localeSession = settingStore.getOrCreateSession(TopicId.FIRST_TOPIC);
                    TypeKey type = AdministrationBase.TYPE;
            		var window = (AdministrationBase) sharedCache.get(type);
            		window.bind(context, localeSession);
                    FocusContainer parent = Layouts.debugOverlay;
                    // Views are drawn at the overlay's centre, as in the handlers below: an
                    // overlay 800 wide and 600 high gives x 400 and y 300.
                    int x = parent.width / 2;
                    int y = parent.height / 2;
                    window.draw(parent, x, y);
                }
            };

            var translationStyle = resolveType();

            // Shows the pending count beside the button and clears it when nothing is pending.
            var translationCountLabel = new LabelView(ConstantNames.newCache(translationStyle, translationStyle), translationsButton)
			{
				// Starts at 0, so while nothing is pending the first calls leave the label's text
				// alone.
				public long lastValue = 0;

				@Override
                public final void updateHover(FrameEvent e)
                {
					var context = AdminMenuView.this.context;
					// Stays 0 when no context has been bound yet, so the label shows nothing
					// instead of failing before bind.
					long value = 0;

					if (context != null)
					{
						var settingStore = ((ManagerSetImpl) context).network.topicSessions;
						var localeSession = settingStore.getOrCreateSession(TopicId.FIRST_TOPIC);
						// The session is refreshed if stale before its total size is read as the
						// pending count.
						localeSession.refreshIfStale();
						value += localeSession.totalSize();
					}

					// Text is rewritten only when the count changes. Going from 0 to 3 sets the
					// prefixed text ending in 3, going from 3 back to 0 clears it, and a repeated
					// 3 does nothing.
					if (value != this.lastValue)
					{
						this.lastValue = value;

						if (value > 0)
						{
							setText("\u21AF\u2009" + value);
						}
						else
                        {
                            clearText();
                        }
					}

					// The base hover handling still runs on every call, whether or not the text
					// changed.
					super.updateHover(e);
                }
			};

			translationCountLabel.textAlign = HorizontalAlignment.RIGHT;
			translationCountLabel.offset = -5;
			translationCountLabel.textStyle = VerticalAlignment.TOP;
			translationCountLabel.padding = 5;

			var pendingStyle = resolveType();

			var pendingLabel = new TextElement(CommonUtils.createSecond(pendingStyle, pendingStyle),
				ScreenHelpers.appendTranslation("PendingTexts[i18n]: Pending Texts", new StringBuilder(), ":"));

			// The pattern has two characters for the two children: the padded, dimmed label on the
			// left and the count label in a scrollRow of 140.
			this.pendingGroup = new HorizontalSpannedBox("-.",
				Layouts.withPaddingLeft(8,
					Layouts.alignLeft(
						Layouts.dimmedBox(
							Layouts.verticalScroll(pendingLabel.getSize(), pendingLabel)
						)
					)
				),
				Layouts.scrollRow(140, translationCountLabel)
			);

			var investigateButton = new Dropdown(
				resolveType().createLabelWidget(),
				ScreenHelpers.appendTranslation("Investigate[i18n]: Investigate", new StringBuilder(), "..."), null
			);

			investigateButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
                {
            		// The menu is closed through the listener before the cheat view is bound and
            		// drawn, so setListener must have run first; AdminScreen's constructor does
            		// this.
            		var menu = AdminMenuView.this;
            		CloseListener listener = menu.listener;
            		listener.onClose();
            		var view = (CheatScreen) sharedCache.get(CheatScreen.TYPE);
            		var context = menu.context;
            		view.update(context);
            		FocusContainer parent = Layouts.debugOverlay;
                    int x = parent.width / 2;
                    int y = parent.height / 2;
            		view.draw(parent, x, y);
                }
            };

            var investigateStyle = resolveType();

            var investigateLabel = new TextElement(CommonUtils.createSecond(investigateStyle, investigateStyle),
            	ScreenHelpers.appendTranslation("CheatAnalysis[i18n]: Cheat Analysis", new StringBuilder(), ":"));

			// Same two-child layout as the pending row, with the Investigate button in place of
			// the count label.
			this.investigateGroup = new HorizontalSpannedBox("-.",
				Layouts.withPaddingLeft(8,
					Layouts.alignLeft(
						Layouts.dimmedBox(
							Layouts.verticalScroll(investigateLabel.getSize(), investigateLabel)
						)
					)
				),

				Layouts.scrollRow(140, investigateButton)
			);

			Dropdown eventsButton =
				new Dropdown(resolveType().createLabelWidget(), "Events...", null);

			eventsButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
                {
            		// Binds the shared PoolSetupType view to the current context, which may still
            		// be null if bind has not run.
            		var context = AdminMenuView.this.context;
            		var view = (PoolSetupType) sharedCache.get(PoolSetupType.TYPE);
            		view.bind(context);
            		FocusContainer parent = Layouts.debugOverlay;
                    int x = parent.width / 2;
                    int y = parent.height / 2;
            		view.draw(parent, x, y);
                }
            };

			var roomsButton = new Dropdown(resolveType().createLabelWidget(), "Rooms...", null);

			roomsButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
                {
            		var context = AdminMenuView.this.context;
            		// Each press builds a new RoomListPage and a handler tied to this menu,
            		// instead of taking a view from sharedCache.
            		var listHandler = new AdminRoomListHandler(AdminMenuView.this)
            		{
            		};
            		var roomList = new RoomListPage();
                	roomList.listHandler = listHandler;
                	((RoomListPresenter) roomList.delegate).bind(context);
                	var root = Layouts.debugOverlay;
                	// Unlike the other buttons, the room list is laid out into the overlay rather
                	// than drawn at its centre.
                	root.layoutTo(roomList);
                }
            };

            var gameStyle = resolveType();

            var gameLabel = new TextElement(CommonUtils.createSecond(gameStyle, gameStyle), "Game: ");

            // Three pattern characters for three children: the label, then the Events and Rooms
            // buttons, each in its own scrollRow.
            this.gameGroup = new HorizontalSpannedBox("-..",

            	Layouts.withPaddingLeft(8,
            		Layouts.alignLeft(
            			Layouts.dimmedBox(
            				Layouts.verticalScroll(gameLabel.getSize(), gameLabel)
            			)
            		)
            	),

            	Layouts.scrollRow(140, eventsButton),
            	Layouts.scrollRow(140, roomsButton)
            );

            var avatarsButton = new Dropdown(resolveType().createLabelWidget(), "Avatars...", null);

            avatarsButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
                {
            		// The shared avatar maker receives the context as its session before it is
            		// drawn.
            		var context = AdminMenuView.this.context;
            		var view = (AvatarMakerModel) sharedCache.get(AvatarMakerModel.TYPE);
            		view.setSession(context);
            		FocusContainer parent = Layouts.debugOverlay;
                    int x = parent.width / 2;
                    int y = parent.height / 2;
            		view.draw(parent, x, y);
                }
            };

            var awardsButton =
				new Dropdown(resolveType().createLabelWidget(),
					ScreenHelpers.appendTranslation("Awards[i18n]: Awards", new StringBuilder(), "..."), null);

			awardsButton.listener = new ToggleAdapter()
            {
				@Override
            	public final void onDeactivate()
                {
            		var context = AdminMenuView.this.context;
            		// The awards view is found by its factoryType key and bound to the current
            		// context as its presenter.
            		var view = (AwardsViewBase) sharedCache.get(AwardsViewBase.factoryType);
            		view.bindPresenter(context);
            		FocusContainer parent = Layouts.debugOverlay;
                    int x = parent.width / 2;
                    int y = parent.height / 2;
            		view.draw(parent, x, y);
                }
            };

            var userStyle = resolveType();

            var userLabel = new TextElement(CommonUtils.createSecond(userStyle, userStyle), "User: ");

            // Same three-child layout as the game row, with the Avatars and Awards buttons.
            this.userGroup = new HorizontalSpannedBox("-..",

            	Layouts.withPaddingLeft(8,
            		Layouts.alignLeft(
            			Layouts.dimmedBox(
            				Layouts.verticalScroll(userLabel.getSize(), userLabel)
            			)
            		)
            	),

            	Layouts.scrollRow(140, avatarsButton),
            	Layouts.scrollRow(140, awardsButton)
            );

            Dropdown promoButton = new Dropdown(resolveType().createLabelWidget(), "Promo...", null);

            promoButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
                {
            		var context = AdminMenuView.this.context;
            		// Promo and Catalog both bind a shared purchase page to the context, one the
            		// detail page and one the history page.
            		var view = (PurchaseDetailPage) sharedCache.get(PurchaseDetailPage.factory);
            		view.bindView(context);
            		var parent = Layouts.debugOverlay;
                    int x = parent.width / 2;
                    int y = parent.height / 2;
                    view.draw(parent, x, y);
                }
            };

            Dropdown catalogButton = new Dropdown(resolveType().createLabelWidget(), "Catalog...", null);

            catalogButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
                {
            		var context = AdminMenuView.this.context;
            		var view = (PurchaseHistoryPage) sharedCache.get(PurchaseHistoryPage.factory);
            		view.bindView(context);
            		var parent = Layouts.debugOverlay;
                    int x = parent.width / 2;
                    int y = parent.height / 2;
            		view.draw(parent, x, y);
                }
            };

            var shopStyle = resolveType();

            var shopLabel = new TextElement(CommonUtils.createSecond(shopStyle, shopStyle), "Shop: ");

            // Shop row of three children; bind shows or hides it together with the settings row.
            this.shopGroup = new HorizontalSpannedBox("-..",

				Layouts.withPaddingLeft(8,
					Layouts.alignLeft(
						Layouts.dimmedBox(
							Layouts.verticalScroll(shopLabel.getSize(), shopLabel)
						)
					)
				),

				Layouts.scrollRow(140, promoButton),
				Layouts.scrollRow(140, catalogButton));

			Dropdown settingsButton =
				new Dropdown(resolveType().createLabelWidget(),
					ScreenHelpers.appendTranslation("Settings[i18n]: Settings", new StringBuilder(), "..."), null);

			settingsButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
				{
					// Settings dialog is gated with the crew warning cutoff from ChatWindowRules.
					SettingsDialog.showSettings(AdminMenuView.this.context, ChatWindowRules.crewWarnCutoff);
				}
			};

			var settingsStyle = resolveType();

			var settingsLabel = new TextElement(CommonUtils.createSecond(settingsStyle, settingsStyle),
				ScreenHelpers.appendTranslation("Settings[i18n]: Settings", new StringBuilder(), ":"));

			// Settings row; bind shows it under the same permission check as the shop row.
			this.settingsGroup = new HorizontalSpannedBox("-.",
				Layouts.withPaddingLeft(8,
					Layouts.alignLeft(
						Layouts.dimmedBox(
							Layouts.verticalScroll(settingsLabel.getSize(), settingsLabel)
						)
					)
				),

				Layouts.scrollRow(140, settingsButton)
			);

			var terminalButton = new Dropdown(resolveType().createLabelWidget(), "Terminal...", null);

			terminalButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
                {
					// The terminal panel comes from this menu's own resolve, not sharedCache. Its
					// controller is the network's meta channel, so the context must be a bound
					// ManagerSetImpl.
					var panel = (TerminalPanelBase) AdminMenuView.this.resolve(TerminalPanelBase.TYPE);
					panel.setController(((ManagerSetImpl) AdminMenuView.this.context).network.metaChannel);
                    FocusContainer parent = Layouts.debugOverlay;
                    int x = parent.width / 2;
                    int y = parent.height / 2;
            		panel.draw(parent, x, y);
                }
            };

            var terminalStyle = resolveType();

            var terminalLabel = new TextElement(CommonUtils.createSecond(terminalStyle, terminalStyle), "Admin Terminal:");

            this.terminalGroup = new HorizontalSpannedBox("-.",

            	Layouts.withPaddingLeft(8,
            		Layouts.alignLeft(
            			Layouts.dimmedBox(
            				Layouts.verticalScroll(terminalLabel.getSize(), terminalLabel)
            			)
            		)
            	),

            	Layouts.scrollRow(140, terminalButton)
            );

            Dropdown ipsButton = new Dropdown(resolveType().createLabelWidget(), "IPs & IDs...", null);

            ipsButton.listener = new ToggleAdapter()
			{
				@Override
            	public final void onDeactivate()
                {
            		var context = AdminMenuView.this.context;
            		// The shared ban panel gets the current context as its server before it is
            		// drawn.
            		var view = (BanPanelBase) sharedCache.get(BanPanelBase.TYPE);
            		view.setServer(context);
            		FocusContainer parent = Layouts.debugOverlay;
                    int x = parent.width / 2;
                    int y = parent.height / 2;
            		view.draw(parent, x, y);
                }
            };

            var limitStyle = resolveType();

            var limitLabel = new TextElement(CommonUtils.createSecond(limitStyle, limitStyle), "Limit Access: ");

            var noteStyle = resolveType();

            // Nine children for the nine-character pattern, with the dash at the spacer's
            // position. The IP and ID row comes after the spacer, at the end of the column, and
            // pairs a two-line label and note with the IPs & IDs button.
            this.root.addLastChild(

            	new VerticalSpannedBox(".......-.",

				this.pendingGroup,
				this.investigateGroup,
				this.gameGroup,
				this.userGroup,
				this.shopGroup,
				this.settingsGroup,
				this.terminalGroup,
				Layouts.spacer(),

				new HorizontalSpannedBox("-.",
					Layouts.withPaddingLeft(8,
						Layouts.alignLeft(
							new VerticalSpannedBox("..",
								androidx.activity.result.ScreenHelpers.alignRight(limitLabel, limitLabel),

								Layouts.dimmedBox(
									new BoundTextElement(
										ScreenHelpers.createLabelComponent(noteStyle, noteStyle),
										"Please consult before using IP and ID bans."
									)
								)
							)
						)
					),

					Layouts.scrollRow(140, ipsButton)
				)
				), true
			);
        }

        /**
         * Stores the context, then sets visibility. The pending, investigate, game, user and
         * terminal rows are always made visible. Shop and settings depend on permission. The final
         * IP and ID row is never changed here.
         */
        @Override
        public final void bind(ManagerSet context)
        {
        	this.context = context;
        	this.pendingGroup.setVisibility(VisibilityState.VISIBLE);
			this.investigateGroup.setVisibility(VisibilityState.VISIBLE);
			this.gameGroup.setVisibility(VisibilityState.VISIBLE);
			this.userGroup.setVisibility(VisibilityState.VISIBLE);
			this.terminalGroup.setVisibility(VisibilityState.VISIBLE);
			ContainerBase settingsGroup = this.settingsGroup;
			ContainerBase shopGroup = this.shopGroup;
        	// A null context, or a failed canSendFlagged check on the user manager, hides both the
        	// shop and settings rows with INVISIBLE_GONE. Binding a permitted context shows them,
        	// and binding null afterwards hides them again.
        	if (context != null && ChatWindowRules.canSendFlagged(((ManagerSetImpl) context).network.userManager, true))
			{
				VisibilityState shopVisibility = VisibilityState.VISIBLE;
				shopGroup.setVisibility(shopVisibility);
				settingsGroup.setVisibility(shopVisibility);
			}
			else
			{
				VisibilityState shopVisibility = VisibilityState.INVISIBLE_GONE;
				shopGroup.setVisibility(shopVisibility);
				settingsGroup.setVisibility(shopVisibility);
			}
        }

        /**
         * Returns the outer column, so the whole menu is placed wherever the delegate puts its
         * target.
         */
        @Override
        public final ContainerWidget getTarget()
        {
            return this.root;
        }

        /**
         * Replaces any earlier callback; only the latest one is called on close.
         */
        @Override
        public final void setListener(CloseListener callback)
        {
        	this.listener = callback;
        }
    }
}
