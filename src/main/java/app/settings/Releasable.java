/*
 * Declares dispose(), inherited by Checkout, ProductCatalog and Storefront.
 */
package app.settings;

public interface Releasable 
{
    public void dispose();
}
