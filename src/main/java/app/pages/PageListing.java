/*
 * Marker interface that adds nothing to Grantable. PageListLoader implements it.
 */
package app.pages;

import app.security.Grantable;

public interface PageListing extends Grantable
{

}
