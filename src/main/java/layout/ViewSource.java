/*
 * Keeps the given Resources in source; the cols argument is not stored.
 */
package layout;

import app.resource.Resources;

public final class ViewSource
{
	public final Resources source;
	
	//constructor 1
	//public
	public ViewSource(final Resources resources, int cols)
	{
		this.source = resources;
	}
}
