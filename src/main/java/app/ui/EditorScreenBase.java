/*
 * Abstract drawing lookup for editor screens. Subclasses get their ManagerSet through
 * setController. The shared TYPE key creates a new OfficialEventsProvider each time createResolver
 * is called.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class EditorScreenBase extends PainterDelegate.DrawLookup {
	/**
	 * Type key under which OfficialEventsProvider is created.
	 */
	public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
		@Override
		public Resolvers.Resolver createResolver() {
			return new OfficialEventsProvider();
		}
	};

	public EditorScreenBase(final Resolvers.Cache c) {
		super(c);
	}

	public abstract void setController(final ManagerSet managers);
}
