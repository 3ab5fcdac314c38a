package app.rpc8;

import app.security.Grantable;

/**
 * Member-less interface extending Grantable; UserClient implements it.
 */
public interface UserStub extends Grantable {
}
