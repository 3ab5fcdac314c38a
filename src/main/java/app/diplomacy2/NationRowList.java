/*
 * Keeps a vertical list with one NationRow per world nation and rebuilds it on demand. rebuildRows
 * first grows or trims the children to the nation count, then rebinds each row to its nation. For
 * each active, allowed nation it sets the row's sort key and texts; all other rows are hidden, not
 * removed. Finally it orders the children by BY_SORT_INDEX.
 */
package app.diplomacy2;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.model3.Unit;
import app.save.World;
import app.ui8.RecordSelector;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;
import app.format.ShortScaleFormatter;
import app.ui9.VisibilityState;
import app.model3.CellGrid;

/**
* A list of nations.
*/
public final class NationRowList
	extends WeightedLinearLayout
{
	// Constants
	public static final ChildOrder BY_SORT_INDEX =
		new ChildOrder()
		{
			@Override
			public final ChildOrder.Ordering compareChildren(final ContainerWidget l, final ContainerWidget r)
			{
				final int       leftIndex    = ((NationRow)l).sortIndex;
				final int       rightIndex   = ((NationRow)r).sortIndex;

				// A larger sortIndex sorts first, so the order is descending: rows with 5 and 3
				// come out 5, then 3.
				return(leftIndex > rightIndex ?
								 ChildOrder.Ordering.A_BEFORE_B :
								 leftIndex < rightIndex ?
								 ChildOrder.Ordering.B_BEFORE_A : ChildOrder.Ordering.EQUAL);
			}
		};

	// Globals
	public final AiHost game;
	public final RowSource rowSource;


	/**
	* A source of nation rows.
	*/
	public static interface RowSource
		extends RecordSelector.ItemCallback
	{
	}


	/**
	* Construct a new instance.
	*
	* @param   g             Game I/F.
	*/
	public NationRowList(final AiHost g, final RowSource rowSource)
	{
		super(Orientation.VERTICAL, g.getWorld().getNationCount());
		game     = g;
		this.rowSource = rowSource;
		rebuildRows();
	}


	/**
	* Create the rows.
	*/
	public final void rebuildRows()
	{
		// New rows are appended and surplus rows are dropped from the end, so child indices 0 to
		// n-1 always exist for n nations.
		for (;
			children.size < game.getWorld().getNationCount();)
		{
			addLastChild(
				new NationRow(game, rowSource), false);
		}
		while (children.size > game.getWorld().getNationCount())
		{
			removeChildAt(children.size - 1);
		}
		// Without rules, room is null and every active nation passes the filter.
		final CellGrid room =
				(game.getRules() != null ?
					game.getRules().status : null);
		for (int i = 0; i < game.getWorld().getNationCount(); i++)
		{
			// Rows are rebound on each pass, so after an earlier sort the child at i still shows
			// nation i.
			final NationRow row = (NationRow)childAt(i);
			final Unit  nation   = game.getWorld().getNation(i);
			if (nation.active && (room == null || room.isRoomAllowed(nation)))
			{
				row.bind(nation);
				row.sortIndex = nation.countAdjacent((World)row.nation.getWorld());
				final int       total = ((World)row.nation.getWorld()).board.countLandTiles();
				// Per-mille share of land tiles, shown to one decimal: 37 adjacent of 500 land
				// tiles gives 37000 / 500 = 74, displayed as "7.4%". When there are no land tiles
				// the share is 0, shown as "0.0%".
				final int       value =
						(total > 0 ? (row.sortIndex * 1000) / total : 0);
				final String  top   =
						(value / 10) + "." + (value % 10) + "%";
				final String  bottom                                =
						"\uc6c3 " + ShortScaleFormatter.format(nation.countFriends((World)row.nation.getWorld()) / 1L);
				row.view.setTexts(top, bottom, -4671304);
				row.setVisibility(VisibilityState.VISIBLE);
			}
			else
			{
				// Hidden rows stay in the list, keeping child count equal to nation count.
				row.setVisibility(VisibilityState.INVISIBLE_GONE);
			}
		}
		setOrder(BY_SORT_INDEX);
	}
}
