/*
 * Dropdown toggle adapter that, on deactivation, fetches the admin guide from the shared cache and
 * draws it on the debug overlay at its centre.
 */
package app.admin;

import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.FocusContainer;

public final class CenterOnScreen extends Dropdown.ToggleAdapter {

  public CenterOnScreen() {
  }

  @Override
  public final void onDeactivate() {
    Resolvers.Cache session = Resolvers.sharedCache;
    AdminGuideBase.AdminGuideType moderatorGuide = AdminGuideBase.TYPE;
    AdminGuideBase adminGuide = (AdminGuideBase) session.get(moderatorGuide);
    FocusContainer focusContainer = Layouts.debugOverlay;
    // The centre comes from integer halving, e.g. an 801 by 600 overlay gives 400, 300.
    // AdminGuideScreen.draw ignores this origin.
    adminGuide.draw(focusContainer, focusContainer.width / 2, focusContainer.height / 2);
  }
}
