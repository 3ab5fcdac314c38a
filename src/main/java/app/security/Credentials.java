/*
 * Describes who is acting: an optional Identity whose principal is a user id, and an optional Role
 * token. CredentialsHolder keeps both in public fields, and getPrincipal returns null when no
 * identity is set.
 */
package app.security;

import account.UserId;
import app.security.Role;

public interface Credentials {

  boolean hasIdentity();

  UserId getPrincipal();

  Identity getIdentity();

  boolean hasToken();

  Role getToken();

  final class CredentialsHolder implements Credentials {

    public Identity identity = null;

    public Role token = null;

    public final boolean hasIdentity() {
      return identity != null;
    }

    public final Identity getIdentity() {
      return identity;
    }

    public final UserId getPrincipal() {

      return ((identity != null) ? identity.principal : null);
    }

    public final boolean hasToken() {
      return token != null;
    }

    public final Role getToken() {
      return token;
    }
  }
}
