/*
 * Dropdown toggle adapter that acts on deactivation: it fetches the script editor from the shared
 * cache, binds it to the owner's host and draws it on the debug overlay.
 */
package app.ui;

import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.FocusContainer;

public final class ScriptEditorTask extends Dropdown.ToggleAdapter
{
	public final EventsScreen.EventsContent owner;
	
	public ScriptEditorTask(EventsScreen.EventsContent owner)
	{
		super();
		this.owner = owner;
	}

	// Opens the editor centred on the overlay
	@Override
	public void onDeactivate()
	{
		ScriptEditorBase scheduleEditor = (ScriptEditorBase)Resolvers.sharedCache.get(ScriptEditorBase.TYPE);
		// Binding comes before drawing so the editor has its source when it is drawn.
		scheduleEditor.bind(owner.host);
		FocusContainer ui = Layouts.debugOverlay;
		// Integer halves of the overlay size. An 801 by 600 overlay gives 400, 300.
		scheduleEditor.draw(ui, ui.width / 2, ui.height / 2);
	}
}
