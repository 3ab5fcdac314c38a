package app.diplomacy2;

import app.battle.BattleScreen.UnitListener;
import app.model3.Unit;
import app.render3.MapScreen;

/**
* Bindings for requests.
*/
public final class SelectionBinding
	implements RequestListPanel.RequestListActions
{
	// Globals
	public final DiplomacyScreen  screen;
	public final DiplomacyScreen.Listener  listener;
	public final MapScreen  model;


	/**
	* Construct a new instance.
	*/
	public SelectionBinding(final DiplomacyScreen s, final UnitListener l, final
		MapScreen m)
	{
		screen  = s;
		// The listener is stored as DiplomacyScreen.Listener but onSelected casts it back to
		// UnitListener.
		listener   = l;
		model   = m;
	}


	/**
	* Handle selections.
	*/
	@Override
	public final void onSelected(final Unit item)
	{
		((UnitListener)listener).onNationSelected(item);
	}
}
