package app.account3;

import account.Account;
import account.Invitation;
import account.UserId;
import app.font.StyleParser;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.remote.session.SessionListener;
import app.security.Permissions;
import app.security.Role;
import app.session3.LoginCallback;
import app.session3.RoleUpdateTask;
import app.session3.SessionManager;
import app.session3.UserManager;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Row of a group's pending join requests: the user's name and the date of the request; group admins
 * also get a button to accept or reject the request.
 */
public final class ChatListItem extends ViewDelegate<ChatListItem.BaseItemPresenter> {
    /**
     * Links the row to the list that shows it; set once when the row is built.
     */
    public UserRowListener listener;

    public ChatListItem(BaseItemPresenter presenter) {
        super(presenter);
        presenter.row = this;
    }

    public interface UserRowListener {
    }

    public static abstract class ItemFactoryBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return BaseItemPresenter.factory;
        }
    }

    /**
     * Contract of the row content; factory resolves through ChatSettingsFactory.
     */
    public static abstract class BaseItemPresenter extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ChatSettingsFactory();
            }
        };

        /**
         * The row showing this content.
         */
        public ChatListItem row;
        /**
         * The request shown, null while the row is not bound.
         */
        public Invitation invitation;

        public BaseItemPresenter(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setSession(UserManager users);

        public abstract void bind(Invitation invitation, boolean manager);

        public abstract void bindInfo(Account account, Permissions permissions);

        /**
         * Forgets the request; the row goes back to the pool.
         */
        public abstract void release();

        /**
         * Forgets the user's account, so the row shows the loading text until bindInfo.
         */
        public abstract void reset();
    }

    /**
     * Name over the request date, with the admin's respond button on the right.
     */
    public static final class ItemPresenter extends BaseItemPresenter {
        public final Layouts.HorizontalSpannedBox root;
        public final TextElement nameView;
        public final TextElement dateView;
        public final Dropdown respondButton;
        public UserManager users;

        public ItemPresenter() {
            super(Resolvers.sharedCache);
            StyleParser style = resolveType();
            nameView = new TextElement(CommonUtils.createSecond(style, style), null);
            style = resolveType();
            dateView = new TextElement(CommonUtils.createSecond(style, style), null);
            respondButton = new Dropdown(resolveType().createLabelWidget(),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Respond[i18n]: Respond", new StringBuilder(), "..."), null);
            respondButton.listener = new AcceptRejectPrompt(this);
            respondButton.setVisibility(VisibilityState.INVISIBLE_GONE);
            root = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[] {
                    Layouts.withPaddingLeft(8, new Layouts.VerticalSpannedBox("..", new ContainerWidget[] {
                            Layouts.alignLeft(nameView),
                            Layouts.alignLeft(Layouts.dimmedBox(dateView))})),
                    Layouts.sizedBox(140, 0, respondButton)});
            reset();
        }

        @Override
        public final void setSession(UserManager users) {
            this.users = users;
        }

        @Override
        public final void bind(Invitation invitation, boolean manager) {
            this.invitation = invitation;
            dateView.setText(invitation.sentAt != null ? invitation.sentAt.format("{MMM} {D}, {YYYY}") : null);
            respondButton.setVisibility(manager ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
        }

        @Override
        public final void bindInfo(Account account, Permissions permissions) {
            nameView.setText(account.title);
        }

        @Override
        public final void release() {
            invitation = null;
            dateView.setText(null);
            respondButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        @Override
        public final void reset() {
            nameView.setText(Translations.translate("loading[i18n]: loading") + "...");
        }

        /**
         * Accepting makes the user a member of the group (role ACTOR); rejecting withdraws the
         * request. The row's list must be a UserListRefresher.
         */
        public final void respond(UserId invitee, boolean accept) {
            UserRowRemoveListener rowListener = (UserRowRemoveListener) row.listener;
            ChatListScreen.ChatListPresenter model = rowListener.refresher.model;
            UserId group = model.group;
            if (accept) {
                ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("adding[i18n]: adding", new StringBuilder(), "...", false);
                SessionManager session = users.getOrCreateTeamUser(group);
                UserManager local = session.getDelegate();
                RoleUpdateTask task = new RoleUpdateTask(local, invitee, Role.ACTOR, group, null,
                        new LoginCallback(session, Role.ACTOR, invitee, null, new UserAddedCallback(rowListener, progress)));
                ((SessionListener) local.delegate).mergeRoster(task, group, invitee, Role.ACTOR, null);
            } else {
                ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("rejecting[i18n]: rejecting", new StringBuilder(), "...", false);
                ((SessionListener) users.delegate).onTransferDone(new RejectFriendCallback(rowListener, progress), group, invitee);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
