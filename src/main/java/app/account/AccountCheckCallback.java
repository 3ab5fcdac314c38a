/*
 * Pairs an account check task with the login username recorded before the credentials prompt
 * opened, so the result handler can compare the two.
 */
package app.account;

public final class AccountCheckCallback implements CredentialsPrompt.ResultCallback {
   public final String previousUsername;
   public final AccountCheckTask task;

   public AccountCheckCallback(AccountCheckTask task, String previousUsername) {
      this.task = task;
      this.previousUsername = previousUsername;
   }
}
