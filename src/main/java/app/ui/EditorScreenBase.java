package app.ui;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class EditorScreenBase extends PainterDelegate.DrawLookup {
	/**
	 * Type key under which EditorScreenResolver is created.
	 */
	public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
		@Override
		public Resolvers.Resolver createResolver() {
			return new EditorScreenResolver();
		}
	};

	public EditorScreenBase(final Resolvers.Cache c) {
		super(c);
	}

	/**
	 * Subclasses receive the manager set used to load their data.
	 */
	public abstract void setManagers(final ManagerSet managers);
}
