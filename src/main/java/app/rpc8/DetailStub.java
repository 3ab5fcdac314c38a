package app.rpc8;

import app.security.Grantable;

/**
 * Member-less interface extending Grantable; DetailClient implements it.
 */
public interface DetailStub extends Grantable {
}
