/*
 * Holds the admin terminal so that AdminErrorCallback can write output to its delegate.
 */
package app.admin;

public final class AdminTerminalListener implements AdminTerminal.TerminalOutput.TerminalListener {
   public final AdminTerminal terminal;

   public AdminTerminalListener(AdminTerminal terminal) {
      this.terminal = terminal;
   }
}
