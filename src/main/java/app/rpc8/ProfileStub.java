package app.rpc8;

import app.security.Grantable;

/**
 * Member-less interface extending Grantable; ProfileClient implements it.
 */
public interface ProfileStub extends Grantable {
}
