/*
 * Handles the outcome of the credentials prompt started by an account check. On failure it shows
 * an error popup and, once the popup is resolved, cancels the startup flow's relogin target if one
 * is set. On success it reads the login username now stored in the session and compares it with
 * the one saved before the prompt. A changed username shows a multiple-accounts warning unless
 * skipWarning is set. Each success path calls proceed on the relogin handler, either at once or
 * after the warning is resolved.
 */
package app.account;

import analytics.Tracker;
import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.chat.rules.ChatWindowRules;
import app.ui6.ErrorDialogs;
import markup.Translations;
import app.ui9.MessageType;

public final class AccountCheckResultTask extends VoidCallback {
   public final AccountCheckCallback callback;
   /**
    * When true, a changed username proceeds at once and no warning dialog is shown.
    */
   public final boolean skipWarning;

   public AccountCheckResultTask(AccountCheckCallback callback, boolean skipWarning) {
      this.callback = callback;
      this.skipWarning = skipWarning;
   }

   @Override
   public final void onFailure(Exception exception) {
      ErrorDialogs.showErrorPopup(exception, new ErrorDialogs.OnceListener() {
         @Override
         public final void onResolved() {
            // The task's listener is cast to ReloginHandler, and its startup listener may be null,
            // in which case nothing is cancelled.
            StartupFlow.Listener listener = ((ReloginHandler)AccountCheckResultTask.this.callback.task.listener).listener;
            if (listener != null) {
               ((ReloginListener)listener).target.cancel();
            }
         }
      });
   }

   @Override
   public final void onSuccess() {
      AccountCheckCallback callback = this.callback;
      String username = ((ManagerSetImpl)callback.task.session.context).firstPart.getLoginUsername();
      AccountCheckTask task = callback.task;
      if (username != null) {
         String previousUsername = callback.previousUsername;
         // Example: a previous name "a" and a current name "b" lead to the warning branch; a null
         // previous name or equal names go straight to proceed.
         if (previousUsername != null && !username.equals(previousUsername)) {
            if (this.skipWarning) {
               ((ReloginHandler)task.listener).proceed();
            } else {
               ErrorDialogs.showMessageWithListener(
                  MessageType.WARNING,
                  Translations.translate("MultipleAccounts[i18n]: Multiple Accounts"),
                  Translations.translateFormat(
                     "MultipleAccountsWarningETC[i18n]: You appear to be using multiple accounts which is against our fair-play policy, i.e. no cheating. Accounts not following the guidelines will be closed.\n\nPlease contact the {LINK:{0}}moderators{/LINK} if you think your received this message in error and explain your situation.",
                     "mail://" + ChatWindowRules.crewWarnCutoff
                  ),
                  new ErrorDialogs.OnceListener() {
                     // Proceed is deferred until the user resolves the warning, so startup waits
                     // on the dialog.
                     @Override
                     public final void onResolved() {
                        ((ReloginHandler)AccountCheckResultTask.this.callback.task.listener).proceed();
                     }
                  }
               );
            }
         } else {
            ((ReloginHandler)task.listener).proceed();
         }
      } else {
         ((ReloginHandler)task.listener).proceed();
      }

      // Runs on each success path, whichever branch was taken.
      Tracker.flush();
   }
}
