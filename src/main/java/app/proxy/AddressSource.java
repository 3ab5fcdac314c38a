/*
 * Declares an address getter and a refresh operation for implementers.
 */
package app.proxy;

public
interface AddressSource
{
	public abstract String getAddress();
	public abstract void refresh();
}
