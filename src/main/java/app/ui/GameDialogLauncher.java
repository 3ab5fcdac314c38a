/*
 * When the dropdown toggle deactivates, this fetches the TextEditorBase from the shared resolver
 * cache, binds it to the owning template list's host session, and draws it at the centre of the
 * layout overlay.
 */
package app.ui;

import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.view2.Resolvers;

public final class GameDialogLauncher extends Dropdown.ToggleAdapter {

  public final TemplateListScreen.TemplateListContent owner;

  public GameDialogLauncher(TemplateListScreen.TemplateListContent owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onDeactivate() {
    var session = owner.host;
    var dialog = (TextEditorBase) Resolvers.sharedCache
        .get(TextEditorBase.TYPE);
    dialog.bind(session);

    var debugger = Layouts.debugOverlay;
    dialog.draw(debugger, debugger.width / 2, debugger.height / 2);
  }
}
