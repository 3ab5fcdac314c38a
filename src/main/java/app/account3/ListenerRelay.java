/*
 * ClanRoleRelay that only keeps a reference back to its ClanRoleScreen.
 */
package app.account3;

public final class ListenerRelay implements ClanRoleRelay {
   public final ClanRoleScreen service;

   public ListenerRelay(ClanRoleScreen service) {
      this.service = service;
   }
}
