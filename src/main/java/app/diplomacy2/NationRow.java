package app.diplomacy2;

import ai.AiHost;
import app.ui8.RecordSelector;

/**
* A row containing info about a nation.
*/
public final class NationRow
	extends RecordSelector
{
	// Members
	public int       sortIndex;
	/**
	 * Holds the same host that is passed to the base selector.
	 */
	public final AiHost nation;

	/**
	* Construct a new instance.
	*/
	public NationRow(final AiHost n, final NationRowList.RowSource s)
	{
		super(n, s);
		this.nation = n;
	}
}
