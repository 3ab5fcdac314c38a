package app.admin;

import app.log2.Log2;
import app.prefs.LineList;
import app.render4.Callback.MainThreadCallback;

/**
 * Prints the result of an admin terminal command, or its error, to the terminal output.
 */
public final class AdminErrorCallback extends MainThreadCallback {
   public final AdminTerminalListener owner;

   public AdminErrorCallback(AdminTerminalListener var1) {
      this.owner = var1;
   }

   @Override
   public final void dispatchFailure(Exception var1) {
      ((AdminTerminal.TerminalOutput)this.owner.terminal.delegate).writeError(String.valueOf(var1));
      // The error goes both to the terminal for the user and to the debug log.
      Log2.debugError("Error (in admin terminal).", var1);
   }

   @Override
   public final void dispatchSuccess(Object var1) {
      LineList var2 = (LineList)var1;
      ((AdminTerminal.TerminalOutput)this.owner.terminal.delegate).writeLine(var2.toString());
   }
}
