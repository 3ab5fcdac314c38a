/*
 * Abstract drawable for the script editor. Its TYPE key makes the shared resolver cache build a
 * ScheduleEditorScreen through ScriptEditorFactory, and callers bind a ManagerSet before drawing
 * it, as ScriptEditorTask does.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class ScriptEditorBase extends PainterDelegate.DrawLookup
{
	public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
	{
		@Override
		public Resolvers.Resolver createResolver()
		{
			return new ScriptEditorFactory();
		}
	};

	public ScriptEditorBase(Resolvers.Cache resolver)
	{
		super(resolver);
	}
	
	public abstract void bind(ManagerSet source);
}
