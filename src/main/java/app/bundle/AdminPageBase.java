/*
 * Base for admin pages that are looked up through a shared type key; each subclass receives a pack
 * manager and the contact it acts on.
 */
package app.bundle;

import app.view2.PainterDelegate;
import app.view2.Resolvers;

import app.pack.PackManager;

import app.contact3.Contact;

public abstract class AdminPageBase
	extends PainterDelegate.DrawLookup
{
	public static final AdminPageType TYPE = new AdminPageType();

	public AdminPageBase( Resolvers.Cache cache )
	{
		super(cache);
	}

	public abstract void setListener( PackManager manager );

	public abstract void bind( Contact contact );
}
