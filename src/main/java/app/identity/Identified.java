package app.identity;

/**
 * Something identified by a string id.
 */
public interface Identified 
{
	/**
	 * Callers compare objects by this string.
	 */
	String id();
}
