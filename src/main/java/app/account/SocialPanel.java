/*
 * Builds a social tray view for one user: a row of tabs over sub-screens, a toolbar block in the
 * top-right corner, and three counter labels. SocialPanel.updateUser passes the user to
 * Presenter.setUser. setUser rebuilds the tabs for system, support, clan or other users,
 * repositions the counters, and pushes the user to all seven sub-screen presenters. Each counter
 * refreshes its number in updateHover from network managers reached through defaultRequest.
 * updateBadge and hasMailbox coordinate the Mailbox tab with the invite presenter.
 */
package app.account;

import static markup.Translations.translate;

import account.ChartDataset;
import account.UserId;
import app.account3.FriendsScreen;
import app.account3.ClanScreen;
import app.account3.ProfileScreen;
import app.admin.PasscodeScreen;
import app.blocking.BlockingScreen;
import app.chat.InvitePresenter;
import app.chat.rules.ChatWindowRules;
import app.city.ConstantNames;
import app.daemon.ManagerSetImpl;
import app.decor.ThreeColumns;
import app.font.StyleParser;
import app.layout2.ComponentWrapper;
import app.layout2.PaddedBox;
import app.layout2.StackGroup;
import app.menu3.LabelView;
import app.scroll.ChoiceGroup;
import app.session3.SessionManager;
import app.social.TopicRef;
import app.talk.MailModule;
import app.talk.TalkManager;
import app.ui3.ToolbarHost;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.wall2.WallCache;
import app.widget2.ContainerWidget;
import graphics.FrameEvent;
import layout.ViewSource;
import ui.layout.HorizontalAlignment;
import ui.layout.VerticalAlignment;

public final class SocialPanel extends TrayView {
	public Listener listener;
	
	public SocialPanel(BasePresenter presenter) {
		super(presenter);
		// The listener installed here is an empty PresenterListener.
		presenter.setListener(new BasePresenter.PresenterListener() {

		});
	}

	public final void updateUser(UserId user) {
		((BasePresenter) delegate).setUser(user);
	}

	/**
	 * Contract the panel drives: setUser picks the tabs, updateBadge selects a topic, and
	 * hasMailbox returns clearSelection's result when the Mailbox tab is showing.
	 */
	public static abstract class BasePresenter extends TrayView.TrayViewState {
		/**
		 * Resolving this key builds a SocialPresenterFactory.
		 */
		public static final Lookup.TypeKey factory = new Lookup.TypeKey() {
			@Override
			public final Resolver createResolver() {
				return new SocialPresenterFactory();
			}
		};

		public static interface PresenterListener {
		}
		public abstract void setUser(UserId user);
		public abstract void setListener(BasePresenter.PresenterListener lst);
		public abstract void updateBadge(TopicRef topic);
		public abstract boolean hasMailbox();
		public BasePresenter(Cache cache) {
			super(cache);
		}
	}
	
	public static abstract class SocialTypeProvider implements Resolver {

		@Override
		public final Lookup.TypeKey getType() {
			return BasePresenter.factory;
		}

	}
	
	/**
	 * Concrete presenter. The PaddedBox fields are the tab pages, the LabelView rows are the
	 * counters, and user is the account last passed to setUser, which the counters read at hover
	 * time.
	 */
	public static final class Presenter extends BasePresenter {
		public final StackGroup layout;
		public final ChoiceGroup view;
		public final LabelView adminRow;
		public final LabelView membersRow;
		public final LabelView mailboxRow;
		
		public final PaddedBox mailboxLabel;
		public final PaddedBox friendsLabel;
		public final PaddedBox adminLabel;
		public final PaddedBox membersLabel;
		public final PaddedBox profileLabel;
		public final PaddedBox clanLabel;
		public final PasscodeScreen passcodeScreen;
		public final ClanScreen clanScreen;
		public final ProfileScreen profileScreen;
		public final FriendsScreen accountScreen;
		public final InvitePresenter invitePresenter;
		public final ToolbarHost toolbarHost;
		public final BlockingScreen blockingScreen;
		
		public UserId user;
		public BasePresenter.PresenterListener listener;
		public Presenter(Cache cache, ViewSource viewSource) {
			super(cache);
			// In child order, layout holds the tab group, the toolbar block and the three counter
			// rows.
			layout = Layouts.box(2);
			view = new ChoiceGroup(resolveType().createTextOverlayRenderer(), 8);
			layout.addChild(view);
			
			PasscodeScreen.PasscodeBase passcodeBase;
			// Each sub-screen follows the same pattern: resolve its base from this cache, wrap it,
			// hand the base defaultRequest, then pad it by 0, 0, 5, 0 into the page used as a tab.
			passcodeScreen = new PasscodeScreen(passcodeBase = (PasscodeScreen.PasscodeBase) resolve(PasscodeScreen.PasscodeBase.TYPE));
			passcodeBase.setSession(defaultRequest);
			
			// adminLabel wraps the passcode screen and becomes the Admin tab for the system
			// account.
			adminLabel = Layouts.withPadding4(0, 0, 5 , 0, passcodeScreen);
			
			ClanScreen.ClanScreenBase clanBase;
			clanScreen = new ClanScreen(clanBase = (ClanScreen.ClanScreenBase) resolve(ClanScreen.ClanScreenBase.TYPE));
			clanScreen.screen = new ClanScreen.ClanScreenHost() {
			
			};
			
			clanBase.setAccount(defaultRequest);
			clanLabel = Layouts.withPadding4(0, 0, 5 , 0, clanScreen);
			
			ProfileScreen.ProfileScreenBase profileBase;
			profileScreen = new ProfileScreen(profileBase = (ProfileScreen.ProfileScreenBase) resolve(ProfileScreen.ProfileScreenBase.FACTORY));
			profileBase.setPresenter(defaultRequest);
			profileLabel = Layouts.withPadding4(0, 0, 5 , 0, profileScreen);
			
			FriendsScreen.ScreenBase accountBase;
			// membersLabel wraps the FriendsScreen and becomes the Members tab for system, support
			// and clan users.
			accountScreen = new FriendsScreen(accountBase = (FriendsScreen.ScreenBase) resolve(FriendsScreen.ScreenBase.TYPE));
			accountBase.setUser(defaultRequest);
			membersLabel = Layouts.withPadding4(0, 0, 5 , 0, accountScreen);
			
			InvitePresenter.InviteContentBase inviteBase;
			invitePresenter = new InvitePresenter(inviteBase = (InvitePresenter.InviteContentBase) resolve(InvitePresenter.InviteContentBase.factory));
			inviteBase.setSession(defaultRequest);
			invitePresenter.controller = new InvitePresenter.InviteController() {
			
			};
			// mailboxLabel wraps the invite presenter and is added for every non-null user.
			mailboxLabel = Layouts.withPadding4(0, 0, 5 , 0, invitePresenter);
			
			BlockingScreen.BlockingPresenterBase blockingBase;
			blockingScreen = new BlockingScreen(blockingBase = (BlockingScreen.BlockingPresenterBase) resolve(BlockingScreen.BlockingPresenterBase.TYPE));
			blockingBase.setSession(defaultRequest);
			// friendsLabel wraps the blocking screen and becomes the Friends tab for peers only.
			friendsLabel = Layouts.withPadding4(0, 0, 5 , 0, blockingScreen);
			
			ToolbarHost.ToolbarBinder toolbarBinder;
			toolbarHost = new ToolbarHost(toolbarBinder = (ToolbarHost.ToolbarBinder) resolve(ToolbarHost.ToolbarBinder.TYPE));
			toolbarBinder.setSession(defaultRequest);
			// Toolbar block: padded by 0, 80, -37, 0 and aligned right-top. It groups a 50 by 31
			// ThreeColumns piece, built from viewSource.source and aligned top-left, with the
			// toolbar host.
			layout.addChild(
				Layouts.alignRightTop(
					Layouts.withPadding4(
						0,
						80,
						-37,
						0,
						Layouts.boxOfChildren(
							Layouts.alignLeftTop(
								Layouts.sized(
									50,
									31,
									Layouts.withPadding4(
										-5, 
										-5, 
										3, 
										-3, 
										new ComponentWrapper(
											new ThreeColumns(
												viewSource.source, 
												170,
												184,
												185,
												202,
												32,
												63
											)
										)
									)
								)
							),
							toolbarHost
						)
				
					)
				)
			);
			StyleParser style;
			// Admin counter. On each hover update, for a non-peer user, it refreshes the team
			// loader if stale and shows its serverTime, clearing the text when that is 0. For a
			// null or peer user the text is left unchanged.
			adminRow = new LabelView(ConstantNames.newCache(style = resolveType(), style), null) {
				@Override
				public final void updateHover(FrameEvent point) {
					super.updateHover(point);
							UserId user = Presenter.this.user;
							if (user != null && user.getType() != UserId.UserType.PEER) {
								WallCache wallCache = ((ManagerSetImpl) Presenter.this.defaultRequest).network.userManager.getTeamLoader(Presenter.this.user);
								wallCache.refreshIfStale(false);
								long serverTime = wallCache.serverTime;
								if (serverTime != 0) {
									setNumber(serverTime);
								} else {
									clearText();
								}
							}
				}
			};
			layout.addChild(adminRow);
			// All three counters share TOP text style and padding 6. setUser later sets their
			// alignment and offsets.
			adminRow.textStyle = VerticalAlignment.TOP;
			adminRow.padding = 6;

			
			// Members counter: same rule as the admin row, but it reads getLastAdminFetchTime from
			// the team user's session manager.
			membersRow = new LabelView(ConstantNames.newCache(style = resolveType(), style), null) {
				@Override
				public final void updateHover(FrameEvent point) {
					super.updateHover(point);
						UserId user = Presenter.this.user;
						if (user != null && user.getType() != UserId.UserType.PEER) {
							SessionManager sessionManager = ((ManagerSetImpl) Presenter.this.defaultRequest).network.userManager.getOrCreateTeamUser(Presenter.this.user);
							sessionManager.refreshIfStale(false);
							
							long time = sessionManager.getLastAdminFetchTime();
							if (time != 0) {
								setNumber(time);
							} else {
								clearText();
							}
						}
				}
			};
			layout.addChild(membersRow);
			membersRow.textStyle = VerticalAlignment.TOP;
			membersRow.padding = 6;
			// Mailbox counter, updated for any non-null user. System and support accounts count
			// active topics. Others count active topics only when lobbyInfo exists with its flag
			// at index 10 set, and otherwise sum unread messages. A result of 0 clears the text.
			mailboxRow = new LabelView(ConstantNames.newCache(style = resolveType(), style), null) {
				@Override
				public final void updateHover(FrameEvent point) {
					super.updateHover(point);
						UserId user = Presenter.this.user;
						if (user != null) {
							TalkManager manager = ((ManagerSetImpl) Presenter.this.defaultRequest).network.mailManager.getOrCreateTopic(user);
							
							manager.maybeSync(false);
							long count;
							if (ChatWindowRules.SYSTEM_ACCOUNT.equals(Presenter.this.user) 
									|| ChatWindowRules.SUPPORT_ACCOUNT.equals(Presenter.this.user)) {
								count = manager.countActive();
							} else {
								ChartDataset test = ((MailModule) manager.base).settings.lobbyInfo;
								if (test != null 
									&& test.data.get(10)) {
									count = manager.countActive();
								} else {
									count = manager.sumUnread();
								}
								
							}
							if (count != 0) {
								setNumber(count);
							} else {
								clearText();
							}
						}
				}
			};
			layout.addChild(mailboxRow);
			mailboxRow.textStyle = VerticalAlignment.TOP;
			mailboxRow.padding = 6;
		}
		@Override
		public final ContainerWidget getTarget() {
			// The outer box, not the tab group, is the widget laid out for this presenter.
			return layout;
		}
		@Override
		public final void setUser(final UserId user) {
			// A changed user first clears the selected invite topic through updateBadge(null),
			// before the tabs are rebuilt.
			if (!ArrayUtil.equal(user, this.user)) {
				updateBadge(null);
			}
			this.user = user;
			final ChoiceGroup view = this.view;
			
			// Tabs are rebuilt from scratch on every call, even for the same user. A null user
			// leaves the group empty and selects nothing.
			view.removeAllChildren();
			if (user != null) {
				PaddedBox membersLabel = this.membersLabel;
				LabelView adminRow = this.adminRow;
				LabelView membersRow = this.membersRow;
				LabelView mailboxRow = this.mailboxRow;
				// System, support and clan users get an Admin page (the passcode, profile or clan
				// screen respectively) and Members, so Mailbox lands at tab index 2 and the
				// counters sit at offsets 143, 293 and 443. Other users have the admin and members
				// counters set to gone, and the mailbox counter moves to 143.
				if (ChatWindowRules.SYSTEM_ACCOUNT.equals(user)) {
					view.addItem(adminLabel, translate("Admin[i18n]: Admin"));
					view.addItem(membersLabel, translate("Members[i18n]: Members"));
					
					adminRow.setVisibility(VisibilityState.VISIBLE);
					adminRow.textAlign = HorizontalAlignment.LEFT;
					adminRow.offset = 143;
					
					membersRow.setVisibility(VisibilityState.VISIBLE);
					membersRow.textAlign = HorizontalAlignment.LEFT;
					membersRow.offset = 293;
					
					mailboxRow.textAlign = HorizontalAlignment.LEFT;
					mailboxRow.offset = 443;
				} else if (ChatWindowRules.SUPPORT_ACCOUNT.equals(user)) {
					view.addItem(profileLabel, translate("Admin[i18n]: Admin"));
					view.addItem(membersLabel, translate("Members[i18n]: Members"));
					
					adminRow.setVisibility(VisibilityState.VISIBLE);
					adminRow.textAlign = HorizontalAlignment.LEFT;
					adminRow.offset = 143;
					
					membersRow.setVisibility(VisibilityState.VISIBLE);
					membersRow.textAlign = HorizontalAlignment.LEFT;
					membersRow.offset = 293;
					
					mailboxRow.textAlign = HorizontalAlignment.LEFT;
					mailboxRow.offset = 443;
				} else if (user.getType() == UserId.UserType.CLAN) {
					view.addItem(clanLabel, translate("Admin[i18n]: Admin"));
					view.addItem(membersLabel, translate("Members[i18n]: Members"));
					
					adminRow.setVisibility(VisibilityState.VISIBLE);
					adminRow.textAlign = HorizontalAlignment.LEFT;
					adminRow.offset = 143;
					
					membersRow.setVisibility(VisibilityState.VISIBLE);
					membersRow.textAlign = HorizontalAlignment.LEFT;
					membersRow.offset = 293;
					
					mailboxRow.textAlign = HorizontalAlignment.LEFT;
					mailboxRow.offset = 443;
				} else {
					adminRow.setVisibility(VisibilityState.INVISIBLE_GONE);
					membersRow.setVisibility(VisibilityState.INVISIBLE_GONE);
					mailboxRow.textAlign = HorizontalAlignment.LEFT;
					mailboxRow.offset = 143;
				}
				// Mailbox is added in every branch, after any Admin and Members tabs.
				String label_text = translate("Mailbox[i18n]: Mailbox");
				view.addItem(mailboxLabel, label_text);
				// Only peers get a Friends tab, placed after Mailbox; a peer sees Mailbox at index
				// 0 and Friends at index 1.
				if (user.getType() == UserId.UserType.PEER) {
					view.addItem(friendsLabel, label_text = translate("Friends[i18n]: Friends"));
				}
				// Index 0 opens Admin for the three special kinds of user and Mailbox for everyone
				// else.
				view.setSelectedIndex(0);
			}
			
			((PasscodeScreen.PasscodeBase) passcodeScreen.delegate).onAction(user);
			((ClanScreen.ClanScreenBase) clanScreen.delegate).bindClan(user);
			((ProfileScreen.ProfileScreenBase) profileScreen.delegate).bindUser(user);
			((FriendsScreen.ScreenBase) accountScreen.delegate).setPeer(user);
			((InvitePresenter.InviteContentBase) invitePresenter.delegate).setFilter(user);
			((BlockingScreen.BlockingPresenterBase) blockingScreen.delegate).updateTarget(user);
			((ToolbarHost.ToolbarBinder) toolbarHost.delegate).setUser(user);
		}
		@Override
		public final boolean hasMailbox() {
			// Returns clearSelection's result only while the Mailbox page is the selected child. A
			// negative selection or any other page gives false without calling it.
			ChoiceGroup view = this.view;
			int selected = view.selected;
			return (selected >= 0 ? view.childAt(selected) : null) == mailboxLabel ? ((InvitePresenter.InviteContentBase) invitePresenter.delegate).clearSelection() : false;
		}
		@Override
		public final void updateBadge(TopicRef topicRef) {
			((InvitePresenter.InviteContentBase) invitePresenter.delegate).select(topicRef);
			// A null topic only clears the invite selection. A real topic also switches to the
			// Mailbox tab, index 2 for system, support and clan users and 0 for others, matching
			// the order setUser builds. This branch expects user to be set.
			if (topicRef != null) {
				final ChoiceGroup view = this.view;
				if (ChatWindowRules.SYSTEM_ACCOUNT.equals(user) 
					|| ChatWindowRules.SUPPORT_ACCOUNT.equals(user) 
					|| user.getType() == UserId.UserType.CLAN) {
					view.setSelectedIndex(2);
				} else {
					view.setSelectedIndex(0);
				}
			}
		}
		@Override
		public final void setListener(BasePresenter.PresenterListener lst) {
			listener = lst;
		}
	}

	public interface Listener {
		void onChanged();
	}
}
