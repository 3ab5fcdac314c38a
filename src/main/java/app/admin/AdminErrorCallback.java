/*
 * Reports the admin terminal's asynchronous results on the main thread. A failure writes the
 * error's text to the terminal and logs it, and a success writes the returned LineList as one
 * line.
 */
package app.admin;

import app.log2.Log2;
import app.prefs.LineList;
import app.render4.Callback.MainThreadCallback;

public final class AdminErrorCallback extends MainThreadCallback {
   public final AdminTerminalListener owner;

   public AdminErrorCallback(AdminTerminalListener owner) {
      this.owner = owner;
   }

   @Override
   public final void dispatchFailure(Exception error) {
      this.owner.terminal.delegate.writeError(String.valueOf(error));
      Log2.debugError("Error (in admin terminal).", error);
   }

   @Override
   public final void dispatchSuccess(Object result) {
      LineList lines = (LineList)result;
      this.owner.terminal.delegate.writeLine(lines.toString());
   }
}
