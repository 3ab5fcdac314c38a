/*
 * Marker interface that adds nothing to Grantable; ItemDetailLoader implements it.
 */
package app.comment;

import app.security.Grantable;

public interface ItemDetailListener extends Grantable {

}
