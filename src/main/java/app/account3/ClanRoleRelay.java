package app.account3;

/**
 * Link from a clan role page back to the screen that shows it.
 */
public interface ClanRoleRelay {
}
