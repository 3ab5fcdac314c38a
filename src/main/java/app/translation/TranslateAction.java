/*
 * Dropdown toggle handler that, on deactivation, queues a channel listener on the window's
 * account. When that listener closes, it either opens the translation editor centred on the debug
 * overlay or, for accounts younger than three days, shows a failure message.
 */
package app.translation;

import app.factory.SceneHost;
import app.account.ListenerHolder;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;
import app.time.Session;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.view2.Resolvers;
import app.ui6.Layouts.DebugOverlay;
import markup.Translations;

public final class TranslateAction extends Dropdown.ToggleAdapter {
    public final TranslationWindow.TranslationWindowContent content;

    public TranslateAction(TranslationWindow.TranslationWindowContent translationWindowContent) {
        this.content = translationWindowContent;
    }

    @Override
    public final void onDeactivate() {
        ((ManagerSetImpl) this.content.account).enqueue(new ListenerHolder.NoOpChannelListener() {
            @Override
            public final void onClose() {
                TranslateAction translateAction = TranslateAction.this;
                // Accounts must be at least three days old to use translations.
                if (((ManagerSetImpl) translateAction.content.account).network.userManager.loginUser.createdAt.millis <= Session.now() - 259200000L) {
                    TranslationWindow.TranslationWindowContent translationWindowContent = translateAction.content;
                    TranslationWindow.TranslationWindowType.TranslationWindowCallback callback = translationWindowContent.callback;
                    ((ManagerSetImpl) translationWindowContent.account).network.topicSessions.getOrCreateSession(translationWindowContent.translationSet);
                    TranslationCallback translationCallback = (TranslationCallback) callback;
                    ManagerSet managerSet = SceneHost.SceneGlobals.gameService;
                    // Without a game service nothing opens and no message is shown.
                    if (managerSet != null) {
                        TranslationEditorType editorType = TranslationEditorBase.TYPE;
                        TranslationEditorBase editor = (TranslationEditorBase) Resolvers.sharedCache.get(editorType);
                        editor.populate(managerSet, translationCallback.service);
                        DebugOverlay screen = Layouts.debugOverlay;
                        // The editor is populated before drawing, and centred on the overlay at
                        // half its width and height.
                        editor.draw(screen, screen.width / 2, screen.height / 2);
                    }
                } else {
                    ErrorDialogs.showMessage(MessageType.FAILURE, Translations.translate("NewAccount[i18n]: New Account"), Translations.translateFormat("NewAccountNoTranslationsETC[i18n]: To prevent abuse, the translation system is only available for accounts that are {0} days or older. Please come back again at a later time. Sorry for the inconvenience.", 3L));
                }
            }
        }, false);
    }
}
