/*
 * Handles a pick in the access-statistics popup: it replaces the open profile dialog with the
 * chosen account's profile, then hides the admin edit dialog.
 */
package app.account3;

import account.UserId;
import app.cheat.AccessStatsController;

public final class IpsCallback implements AccessStatsController.SelectionListener {
    
    public final IpsAction action;
    
    public IpsCallback(IpsAction action) {
        this.action = action;
    }
    
    @Override
    public final void onGameSelected(UserId account) {
        // This is the ProfileDataHolder that the ProfileScreen2 constructor installs, which leads
        // back to the screen and its callback.
        ProfileDataHolder dataHolder = (ProfileDataHolder) action.editor.listener;
        ProfileScreen2.Callback cb = dataHolder.screen.callback;
        // Assumes that any non-null callback is a ProfileRefreshHandler. A callback
        // of another kind fails this cast.
        if (cb != null) {
            ProfileDialog screen = ((ProfileRefreshHandler) cb).outer;
            screen.content.close();
            
            ProfileDialog.showProfile(screen.content.managers, account);
        }
        
        // Runs with or without a callback, so the edit dialog closes either way.
        action.editor.editDialog.hide();
    }
    
}
