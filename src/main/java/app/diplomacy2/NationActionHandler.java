package app.diplomacy2;

import app.menu3.Dropdown;
import app.model3.Pair;
import app.model3.Unit;
import app.render3.Frames;

/**
* Listener for nation actions.
*/
public final class NationActionHandler
	extends Dropdown.ToggleAdapter
{
	// Globals
	public final RequestView  outer;
	public final RequestView.RequestActions  actions;


	/**
	* Handle completion.
	*/
	@Override
	public final void onDeactivate()
	{
		// With no current record nothing changes and the overview stays hidden.
		if (outer.turn != null)
		{
			Unit diplomat = null;
			{
				if (outer.turn instanceof Pair.RemoteEvent)
				{
					// Only a proposal carries a nation in its terms; for any other record the player
					// nation is set to null.
					diplomat = ((Pair.RemoteEvent)outer.turn).layout.room;
				}
			}
			 final Unit  player  = outer.turn.unit;
			 final Unit  hover   = outer.turn.target;
			((SelectionBinding)actions).model.setSelectedNation(player);
			((SelectionBinding)actions).model.setHoveredNation(hover);
			((SelectionBinding)actions).model.setPlayerNation(diplomat);
			((SelectionBinding)actions).model.setRegion(null);
			((SelectionBinding)actions).model.setTileTheme(null);
			((SelectionBinding)actions).model.setDisplayMode(Frames.DISPATCH);
			((SelectionBinding)actions).screen.settings.nation.
				attachTo(((SelectionBinding)actions).screen.settings.mapView);
			((SelectionBinding)actions).screen.
				showPanel(((SelectionBinding)actions).screen.settings);
		}
	}


	/**
	* Construct a new instance.
	*/
	public NationActionHandler(final RequestView v, final RequestListPanel.RequestListActions
		actions)
	{
		super();
		outer   = v;
		this.actions = actions;
	}
}
