package app.rpc8;

import app.security.Grantable;

/**
 * Member-less interface extending Grantable; ItemClient implements it.
 */
public interface ItemStub extends Grantable {
}
