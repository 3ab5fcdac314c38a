/*
 * Keeps the given Resources in source; the cols argument is not stored.
 */
package layout;

import app.resource.Resources;

public final class ContextHolder
{
	public final Resources source;
	
	//constructor 1
	//public
	public ContextHolder(final Resources resources, int cols)
	{
		this.source = resources;
	}
}
