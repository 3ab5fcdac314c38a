/*
 * When its dropdown is deactivated, opens the user-relations popup on the debug overlay, loaded
 * with the editor's current user and profile. It also sets a RelationsCallback so that picking a
 * related account can reopen the profile view.
 */
package app.account3;

import account.Account;
import app.cheat.UserRelationsModule;
import app.daemon.ManagerSet;
import app.menu3.Dropdown;
import app.ui6.Layouts;

public final class RelationsAction extends Dropdown.ToggleAdapter {

    public final ProfileScreen2.ProfileEditor editor;

    @Override
    public final void onDeactivate() {
        // Both values are read at press time, not when the action is built.
        ManagerSet user = this.editor.user;
        Account profile = this.editor.profile;
        RelationsCallback listener = new RelationsCallback(this);

        UserRelationsModule popup = new UserRelationsModule();
        
        UserRelationsModule.UserRelationsComponent component = popup.delegate;
        component.setData(user);
        component.setSelection(profile);
        
        popup.listener = listener;

        Layouts.debugOverlay.show(popup);
    }

    public RelationsAction(ProfileScreen2.ProfileEditor editor) {
        this.editor = editor;
    }
    
}
