package app.account3;

import account.UserId;
import app.chat.ChatScreenModule;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.session3.UserManager;
import app.talk.TalkManager;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Account actions of the global game service: writing to a user and reloading the own account.
 */
public final class AccountActions {

    /**
     * Opens the discussion between sender and recipient, sent as the sender (the player, the clan
     * or a team the player is in), and shows it in a window to write in.
     */
    public static void sendAs(final UserId sender, final UserId recipient) {
        final ManagerSet session = SceneHost.SceneGlobals.gameService;
        final TalkManager talk = ((ManagerSetImpl) session).network.mailManager.getOrCreateTopic(sender);
        talk.openUserTalk(new Callback.MainThreadCallback() {
            @Override
            public final void dispatchSuccess(Object result) {
                TalkManager.DiscussionState discussion = (TalkManager.DiscussionState) result;
                ChatScreenModule.ScreenBridge bridge = (ChatScreenModule.ScreenBridge) Resolvers.sharedCache.get(ChatScreenModule.ScreenBridge.TYPE);
                ChatScreenModule chat = new ChatScreenModule(bridge);
                bridge.setAccount(session);
                bridge.setConnection(sender);
                bridge.setChannel(discussion.entryId);
                StyleParser style = bridge.resolveType();
                TextMenu menu = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
                menu.title = Translations.translate("Message[i18n]: Message");
                menu.setContentView(Layouts.sized(440, 400, chat));
                Layouts.debugOverlay.show(menu);
            }

            @Override
            public final void dispatchFailure(Exception exception) {
                ErrorDialogs.showErrorPopup(exception, null);
            }
        }, recipient);
    }

    /**
     * Loads the player's account and memberships again, e.g. after leaving a group.
     */
    public static void reload() {
        UserManager users = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager;
        UserManager.refreshAll(users, VoidCallback.DEFAULT, true);
    }
}
