package app.ranking2;

/**
 * Observer set on the ELO table screen; holds the controller and game context it was built for.
 */
public final class EloTableObserver implements EloTableController.EloTableScreen.Marker{
	
	public final EloTableController controller;
	public final EloTableController.EloGameContext context;
	
	public EloTableObserver(EloTableController p_controller,EloTableController.EloGameContext p_context){
		controller=p_controller;
		context=p_context;
	}
}
