/*
 * Marker interface that adds nothing to Grantable. ItemListLoader implements it.
 */
package app.pages;

import app.security.Grantable;

public interface ItemListing extends Grantable
{

}
