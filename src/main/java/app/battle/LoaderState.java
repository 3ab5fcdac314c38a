/*
 * Boot screen that passes its FadingState service straight to BootScreen.
 */
package app.battle;

import app.boot.BootScreen;
import app.factory.FadingState;

public final class LoaderState extends BootScreen
{
	public LoaderState( FadingState service ) 
	{ 
		super( service );
	}

}
