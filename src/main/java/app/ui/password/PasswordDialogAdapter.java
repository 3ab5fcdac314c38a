/*
 * Listener that only holds the PasswordDialog, so the impl's Enter handler can reach its callback.
 */
package app.ui.password;

public final class PasswordDialogAdapter implements PasswordDialog.DialogBase.DialogListener {
   public final PasswordDialog dialog;


   public PasswordDialogAdapter(PasswordDialog deputy) {
      this.dialog = deputy;
      }
   }
