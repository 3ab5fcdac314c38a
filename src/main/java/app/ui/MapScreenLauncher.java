/*
 * When the dropdown toggle deactivates, this fetches the MatchmakerType from the shared resolver
 * cache, attaches it to the content's host session, and places it at the centre of the layout
 * overlay.
 */
package app.ui;

import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.view2.Resolvers;

public final class MapScreenLauncher extends Dropdown.ToggleAdapter {

  public final TemplateListScreen.TemplateListContent content;

  public MapScreenLauncher(TemplateListScreen.TemplateListContent content) {
    super();
    this.content = content;
  }

  @Override
  public final void onDeactivate() {
    var session = content.host;
    var dialog = (MatchmakerType) Resolvers.sharedCache.get(MatchmakerType.TYPE);
    dialog.attach(session);

    var debugger = Layouts.debugOverlay;
    dialog.placeAt(debugger, debugger.width / 2, debugger.height / 2);
  }
}
