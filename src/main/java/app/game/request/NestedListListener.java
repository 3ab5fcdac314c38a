/*
 * Marker interface extending Grantable, declaring no members of its own.
 */
package app.game.request;

import app.security.Grantable;

public interface NestedListListener extends Grantable {
}
