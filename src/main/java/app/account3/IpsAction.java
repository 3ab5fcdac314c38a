/*
 * When its dropdown is deactivated, opens an access-statistics popup on the debug overlay for the
 * editor's current user and profile. It also registers an IpsCallback that points back to this
 * action, so a pick in the popup can reopen the profile view.
 */
package app.account3;

import account.Account;
import app.cheat.AccessStatsController;
import app.daemon.ManagerSet;
import app.menu3.Dropdown;
import app.ui6.Layouts;

public final class IpsAction extends Dropdown.ToggleAdapter {

    public final ProfileScreen2.ProfileEditor editor;

    @Override
    public final void onDeactivate() {
        // User and profile are read at press time, so the popup gets whatever setUser and
        // bindProfile stored last.
        ManagerSet user = this.editor.user;
        Account profile = this.editor.profile;
        IpsCallback listener = new IpsCallback(this);

        AccessStatsController popup = new AccessStatsController();
        
        // The cast assumes the controller's delegate is an AccessStatsViewBase; any other delegate
        // type throws ClassCastException here.
        AccessStatsController.AccessStatsViewBase component = (AccessStatsController.AccessStatsViewBase) popup.delegate;
        component.setAccount(user);
        component.setEntry(profile);
        
        popup.listener = listener;

        Layouts.debugOverlay.show(popup);
    }

    public IpsAction(ProfileScreen2.ProfileEditor editor) {
        this.editor = editor;
    }
    
}
