package app.account3;

import app.security.Role;

/**
 * Told the role chosen on a clan role screen when it is done.
 */
public interface ClanRoleCallback {
    void onResult(Role role);
}
