/*
 * Resolver created by GameEditorDialogBase.TYPE. Each resolve2 call builds a new
 * GameEditorDialogController for the given cache.
 */
package app.ui;

import app.view2.Resolvers;

public final class GameEditorFactory extends GameEditorDialog.GameEditorDialogProvider
{
	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache resolver)
	{
		return new GameEditorDialog.GameEditorDialogController(resolver);
	}
}
