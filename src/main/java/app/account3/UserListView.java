/*
 * Dialog listing users, with a header row, a toolbar and a member table. UserListView wraps a
 * UserListPanelBase from the resolver factory and gives it a UserListPageOwner pointing back to
 * itself. The panel routes every user action through that owner to the view's listener and skips
 * the call when no listener is set. Its header dropdown triggers remove-all, and table rows report
 * removal and selection. updateUsers refills the table and shows the header only when an active
 * user is given. selectUser marks a row and disables the dropdown.
 */
package app.account3;

import account.Account;
import account.UserId;
import app.city.ConstantNames;
import app.ids.Pair;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.scroll.FlingScroller;
import app.security.Permissions;
import app.session3.UserManager;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.layout.Orientation;
import ui.menu.TextMenu;

public final class UserListView extends PainterDelegate {
	public UserListListener listener;

	/**
	 * setOwner must run here, before any event: the panel's handlers cast owner to
	 * UserListPageOwner to reach this view's listener.
	 */
	public UserListView(UserListPanelBase base) {
		super(base);
		base.setOwner(new UserListPageOwner(this));
	}

	public abstract static class UserListPanelType implements Resolvers.Resolver {
		public final Resolvers.Lookup.TypeKey getType() {
			return UserListPanelBase.factory;
		}
	}

	/**
	 * Abstract panel contract. The view drives the panel only through these methods, and the
	 * factory below supplies the resolver for the concrete panel.
	 */
	public abstract static class UserListPanelBase extends PainterDelegate.DrawLookup {
		public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
			public Resolvers.Resolver createResolver() {
				return new ClanTaskFactory();
			}
		};

		public interface UserListPanelHook {
		}

		public UserListPanelBase(Resolvers.Cache cache) {
			super(cache);
		}

		public abstract void setSession(UserManager session);

		public abstract void updateUsers(boolean notify, Pair<Account, Permissions>[] users, CharSequence title, CharSequence activeUser);

		public abstract void setTitle(CharSequence title);

		public abstract void selectUser(UserId user);

		public abstract void close();

		public abstract void setOwner(UserListPageOwner owner);

	}

	/**
	 * Receives the panel's user actions. UserListActionHandler implements it.
	 */
	public interface UserListListener {

		void onRemoveAll();

		void onOpenUser(UserId user);

		void onRemoveUser(UserId user);

	}

	public interface UserListActions {
	}

	public static final class UserListPanel extends UserListPanelBase {

		/**
		 * Holds the header row and toolbar. updateUsers shows it or hides it as a whole.
		 */
		public final WeightedLinearLayout listBox;
		public final MemberListScreen userTable;
		public final TextMenu dialog;
		/**
		 * Dropdown in the header whose deactivation asks the listener to remove all users.
		 * selectUser disables it.
		 */
		public final Dropdown statusLabel;

		public UserListPanelHook owner;

		public UserListPanel(Resolvers.Cache cache) {
			super(cache);
			WeightedLinearLayout column = Layouts.verticalBoxWithGap(4);
			listBox = Layouts.verticalBoxWithGap(4);
			statusLabel = new Dropdown(resolveType().createLabelWidget(), null, null);
			statusLabel.setEnabledState(EnabledState.ENABLED);
			// Deactivating the dropdown is treated as the remove-all action.
			statusLabel.listener = new Dropdown.ToggleAdapter() {
				public void onDeactivate() {
					UserListListener listener = ((UserListPageOwner) owner).view.listener;
					if(listener != null) {
						listener.onRemoveAll();
					}
				}
			};
			TextElement titleLabel = new TextElement(
				CommonUtils.createSecond(resolveType(), resolveType()),
				Translations.translate("ListedUsers[i18n]: Listed Users")
			);
			// Header row: the title label padded 54 from the left and dimmed, next to the dropdown
			// in a 140-wide row.
			listBox.addLastChild(new Layouts.HorizontalSpannedBox("-.",
				Layouts.withPaddingLeft(54, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(titleLabel.getSize(), titleLabel)))),
				Layouts.scrollRow(140, statusLabel)
			), false);
			listBox.addLastChild(new ToolBar(ConstantNames.newQueue(resolveType(), resolveType()), Orientation.HORIZONTAL), false);
			column.addLastChild(listBox, false);
			userTable = new MemberListScreen((MemberListScreen.MemberListControllerBase) resolve(MemberListScreen.MemberListControllerBase.memberType));
			// The table's row events map to the listener: removal to onRemoveUser and selection to
			// onOpenUser.
			userTable.host = new MemberListScreen.MemberListHost() {
				public void onRowRemoved(UserId user) {
					UserListListener listener = ((UserListPageOwner) owner).view.listener;
					if(listener != null) {
						listener.onRemoveUser(user);
					}
				}

				public void onRowSelected(UserId user) {
					UserListListener listener = ((UserListPageOwner) owner).view.listener;
					if(listener != null) {
						listener.onOpenUser(user);
					}
				}
			};
			column.addLastChild(userTable, true);
			dialog = new TextMenu(
				CommonUtils.createFourth(resolveType(), resolveType()),
				null, null, null
			);
			// The whole column scrolls inside a fixed 440 by 380 area of the menu.
			dialog.setContentView(Layouts.sized(440, 380, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(resolveType(), resolveType()), column)));
		}

		public void setOwner(UserListPageOwner owner) {
			this.owner = owner;
		}

		public void setSession(UserManager session) {
			((MemberListScreen.MemberListControllerBase) userTable.delegate).setTheme(session);
		}

		public void updateUsers(boolean notify, Pair<Account, Permissions>[] users, CharSequence title, CharSequence activeUser) {
			((MemberListScreen.MemberListControllerBase) userTable.delegate).refreshRows(users, null, title);
			// A non-null active user is shown on the dropdown and reveals the header. Null hides
			// the header with the GONE state.
			if(activeUser != null) {
				statusLabel.setLabel(activeUser);
				listBox.setVisibility(VisibilityState.VISIBLE);
			}
			else {
				listBox.setVisibility(VisibilityState.INVISIBLE_GONE);
			}
		}

		public void setTitle(CharSequence title) {
			dialog.title = title;
		}

		public void selectUser(UserId user) {
			((MemberListScreen.MemberListControllerBase) userTable.delegate).setActiveRow(user);
			// Once a row is chosen, remove-all is disabled until the dropdown is enabled again.
			statusLabel.setEnabledState(EnabledState.DISABLED);
		}

		public void draw(Widget panel, int offX, int offY) {
			panel.drawSelf(dialog);
		}

		public void close() {
			// Closing dispatches the menu's action. UserListActionHandler calls this when a
			// profile opened from the list is closed.
			dialog.dispatchAction();
		}

	}

	@Override
	public PainterDelegate.DrawLookup resolveType() {
		// Returns the delegate passed to the constructor as this view's lookup.
		return (UserListPanelBase) delegate;
	}

}
