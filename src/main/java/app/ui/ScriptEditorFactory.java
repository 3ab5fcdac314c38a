/*
 * Resolver for ScriptEditorBase.TYPE that constructs a new ScheduleEditorScreen on each resolve2
 * call.
 */
package app.ui;

import app.view2.Resolvers;

public final class ScriptEditorFactory extends ScriptEditorProvider
{
	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache resolver)
	{
		return new ScheduleEditorScreen(resolver);
	}
}
