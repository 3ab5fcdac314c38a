/*
 * EditorListener that only keeps its owning GameEditorDialog and overrides no methods.
 */
package app.ui;

public final class TimelineListener implements GameEditorDialog.GameEditorDialogBase.EditorListener
{
	public final GameEditorDialog owner;

	public TimelineListener(GameEditorDialog presenter)
	{
		this.owner = presenter;
	}
}
