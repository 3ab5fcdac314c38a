/*
 * Declares the abstract translation-center page type that the resolver cache builds through
 * TranslationCenterType; subclasses get a manager set and a topic id in bind before drawing.
 */
package app.translation;

import app.daemon.ManagerSet;
import app.roster.TopicId;
import app.view2.PainterDelegate.DrawLookup;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class TranslationCenterBase extends DrawLookup
{
	/**
	 * Shared key whose resolver builds TranslationCenterPage instances.
	 */
	public static final TranslationCenterType TYPE = new TranslationCenterType();

	public TranslationCenterBase( Cache cache )
	{
		super( cache );
	}

	public abstract void bind( ManagerSet world, TopicId group );

	public static final class TranslationCenterType extends TypeKey
	{
		@Override
		public Resolver createResolver()
		{
			return new TranslationCenterFactory();
		}
	}
}
