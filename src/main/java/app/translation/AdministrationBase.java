/*
 * Declares the abstract page type that the resolver cache builds through AdministrationType;
 * subclasses receive a manager set and a locale session in bind before they are drawn.
 */
package app.translation;

import app.daemon.ManagerSet;
import app.lang.LocaleSession;
import app.view2.PainterDelegate.DrawLookup;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class AdministrationBase extends DrawLookup
{
	/**
	 * Shared key whose resolver builds AdministrationPage instances.
	 */
	public static final AdministrationType TYPE = new AdministrationType();

	public AdministrationBase( Cache cache )
	{
		super( cache );
	}

	public abstract void bind( ManagerSet world, LocaleSession model );

	public static final class AdministrationType extends TypeKey
	{
		@Override
		public Resolver createResolver()
		{
			return new AdministrationFactory();
		}
	}
}
