/*
 * Marker interface that adds nothing to Grantable; ItemLoader implements it.
 */
package app.comment;

import app.security.Grantable;

public interface ItemListener extends Grantable {

}
