/*
 * Lookups a page draws on: the page count, the current selection, and bonds, species, estates,
 * projects, sectors, subjects and unit types resolved by Index, plus bonds by position.
 */
package app.page;

import app.ids.Index;
import app.model3.Project;
import app.model3.Sector;
import app.usage.Subject;
import game.data.Bond;
import game.data.Estate;
import climate.Species;
import unit.UnitType;

public interface PageSource
{		
	int getPageCount();
	
	Subject getSelection();

	Bond getBond(Index index);
	
	Species getSpecies(Index index);	
	
	Estate getEstate(Index index);
	
	Bond getBondAt(int index);	

	Project getProject(Index pid);

	Sector getSector(Index index);
	
	Subject getSubject(Index index);
	
	UnitType getUnitType(Index index);
}
