/*
 * Observer given to the clan controller that holds the screen, so createClan can find the screen's
 * listener.
 */
package app.account3;

public final class InviteRelay implements CreateClanScreen.CreateClanController.CreateClanObserver {
   public final CreateClanScreen service;

   public InviteRelay(CreateClanScreen service) {
      this.service = service;
   }
}
