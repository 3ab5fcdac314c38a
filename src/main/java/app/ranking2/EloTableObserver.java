package app.ranking2;

/**
 * Observer set on the ELO table screen; holds the controller it was built for, whose gameHolder is the given context.
 */
public final class EloTableObserver implements EloTableController.EloTableScreen.Marker{
	
	public final EloTableController controller;
	
	public EloTableObserver(EloTableController p_controller,EloTableController.EloGameContext p_context){
		controller=p_controller;
	}
}
