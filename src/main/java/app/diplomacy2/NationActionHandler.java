package app.diplomacy2;

import app.menu3.Dropdown;
import app.model3.RequestRecord;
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
				if (outer.turn instanceof RequestRecord.Detail)
				{
					// Only a Detail record carries a target; for any other record the player
					// nation is set to null.
					diplomat = ((RequestRecord.Detail)outer.turn).detail.target;
				}
			}
			 final Unit  player  = outer.turn.sender;
			 final Unit  hover   = outer.turn.receiver;
			((SelectionBinding)actions).model.setSelectedNation(player);
			((SelectionBinding)actions).model.setHoveredNation(hover);
			((SelectionBinding)actions).model.setPlayerNation(diplomat);
			((SelectionBinding)actions).model.setRegion(null);
			((SelectionBinding)actions).model.setTileTheme(null);
			((SelectionBinding)actions).model.setDisplayMode(Frames.DISPATCH);
			((SelectionBinding)actions).screen.overview.view.
				show(((SelectionBinding)actions).screen.overview.content);
			((SelectionBinding)actions).screen.
				showPanel(((SelectionBinding)actions).screen.overview);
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
