/*
 * Tries a link's message as a URL in GameInfoScreen, and sends it as a scene message when that
 * fails.
 */
package app.wall;

import app.factory.SceneHost;
import app.game3.GameInfoScreen;
import app.menu3.LinkButton;

public final class MessageLogger extends LinkButton.LinkHandler
{
   @Override
   public final void handle( final String message )
   {
      if( !GameInfoScreen.handleUrl( message ) )
         SceneHost.SceneGlobals.sendMessage( message );
   }
}
