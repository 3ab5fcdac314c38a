/*
 * A toggle action that, on deactivation, fetches a wall entry from the user loader and gets the
 * announcements screen from the shared resolver cache. It then loads the entry into the screen and
 * draws it on the debug overlay.
 */
package app.account;

import app.daemon.ManagerSetImpl;
import app.ui6.Layouts;
import app.factory.SceneHost;
import app.view2.Resolvers;
import app.wall2.WallCache;
import app.widget2.Widget;
import app.menu3.Dropdown;

public final class CenterWindowTask extends Dropdown.ToggleAdapter {
   @Override
   public final void onDeactivate() {
      WallCache record = ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).network.userManager.userLoader.getEntry(null);
      AnnouncementsScreenType type = AnnouncementsScreenBase.TYPE;
      AnnouncementsScreenBase screen = (AnnouncementsScreenBase)Resolvers.sharedCache.get(type);
      // load runs before draw, so the list already holds the spinner and the feed when the screen
      // is shown.
      screen.load(record);
      Widget root = Layouts.debugOverlay;
      // Opens the announcements screen centred on the root widget.
      screen.draw(root, root.getWidth() / 2, root.getHeight() / 2);
   }
}
