/*
 * Dialog handle that keeps its PasswordScreen, read back when a password change succeeds.
 */
package app.account3;

public final class PasswordFormHolder implements PasswordScreen.DialogBase.DialogHandle {
   public final PasswordScreen owner;

   public PasswordFormHolder(PasswordScreen owner) {
      this.owner = owner;
   }
}
