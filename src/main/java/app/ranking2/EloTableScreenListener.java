/*
 * Table callback that only keeps a reference to the screen view that created it.
 */
package app.ranking2;

public final class EloTableScreenListener implements UnitTable.UnitTableCallback{
	
	public final EloTableController.EloTableScreenView view;
	
	/**************************************** proxy ****************************************/
	
	public EloTableScreenListener(EloTableController.EloTableScreenView p_view){
		view=p_view;
	}
}
